package app;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Signals completion instead of an error when the error matches the given predicate;
 * other errors are passed on.
 *
 * @param <T> the value type
 */
public final class ErrorToCompleteOperator<T> extends SourceOperator<T, T> {

    /**
     * Decides which errors turn into completion.
     */
    private Condition<? super Throwable> predicate;

    public ErrorToCompleteOperator(ResultSource<T> source, Condition<? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
    }
    
    @Override
    public final void subscribeActual(ResultObserver<? super T> s) {
        // Each subscription wraps its own downstream observer, sharing the one predicate given at
        // construction.
        source.subscribe(new PredicateObserver<T>(s, predicate));
    }
    
    static final class PredicateObserver<T> implements ResultObserver<T>, DisposableHandle {

        private Name<? super T> downstreamPlaceholder;
        private ResultObserver<? super T> downstream;
        private Condition<? super Throwable> predicate;
        private DisposableHandle upstream;

        PredicateObserver(ResultObserver<? super T> observer, Condition<? super Throwable> predicate) {
            this.downstream = observer;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(DisposableHandle disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }

        @Override
        public final void onError(Throwable error) {
            boolean test;
            try {
                test = this.predicate.test(error);
            } catch (Throwable predicateError) {
                FatalErrors.throwIfFatal(predicateError);
                this.downstream.onError(new CompositeException(error, predicateError));
                return;
            }
            if (test) {
                this.downstream.onComplete();
            } else {
                this.downstream.onError(error);
            }
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
