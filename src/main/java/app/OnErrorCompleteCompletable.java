/*
 * Wraps a completion source so that errors matching a predicate turn into normal completion.
 * Subscribing wraps the downstream observer in a PredicateObserver and subscribes that observer to
 * the upstream. Subscription and completion pass straight through, and only onError consults the
 * predicate held by the outer instance.
 */
package app;

import io.reactivex.exceptions.CompositeException;

public final class OnErrorCompleteCompletable extends BaseCompletable {
    private CompletionSource upstream;
    final Condition<? super Throwable> predicate;

    public OnErrorCompleteCompletable(CompletionSource source, Condition<? super Throwable> predicate) {
        this.upstream = source;
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(CompletionObserver observer) {
        this.upstream.subscribe(new PredicateObserver(observer));
    }

    final class PredicateObserver implements CompletionObserver {
        private final CompletionObserver downstream;
        private OnErrorCompleteCompletable parent = OnErrorCompleteCompletable.this;

        PredicateObserver(CompletionObserver observer) {
            this.downstream = observer;
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        /**
         * A true result completes the downstream instead of failing it; false forwards the
         * original error unchanged.
         */
        @Override
        public final void onError(Throwable error) {
            boolean test;
            try {
                test = this.parent.predicate.test(error);
            } catch (Throwable predicateError) {
                // A throwing predicate's error goes first to FatalErrors.throwIfFatal. If that
                // returns, the downstream receives a CompositeException carrying both the original
                // error and the predicate's.
                FatalErrors.throwIfFatal(predicateError);
                CompletionObserver observer = this.downstream;
                observer.onError(new CompositeException(error, predicateError));
                return;
            }
            if (test) {
                this.downstream.onComplete();
            } else {
                this.downstream.onError(error);
            }
        }

        @Override
        public final void onSubscribe(DisposableHandle disposable) {
            this.downstream.onSubscribe(disposable);
        }
    }
}
