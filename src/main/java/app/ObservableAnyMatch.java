/*
 * Emits a single Boolean saying whether any upstream item satisfies a predicate. Each subscription
 * wraps the downstream observer in an AnyMatchObserver. That observer emits true and disposes
 * upstream at the first match, emits false when upstream completes with no match, and passes on an
 * error once. The done flag makes sure the downstream gets exactly one terminal result.
 */
package app;

import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableAnyMatch<T> extends AbstractSourceObservable<T, Boolean> {
    private StreamPredicate<? super T> predicate;

    public ObservableAnyMatch(StreamSource<T> source, StreamPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(StreamObserver<? super Boolean> t) {
        // Each subscriber gets its own observer and done flag, while all of them share the same
        // predicate.
        this.source.subscribe(new AnyMatchObserver<T>(t, this.predicate));
    }

    static final class AnyMatchObserver<T> implements StreamObserver<T>, StreamDisposable {
        private StreamObserver<? super Boolean> downstream;
        /**
         * Set on the first match, error or completion; later events are then ignored or sent to
         * the error hooks.
         */
        private boolean done;
        private StreamDisposable upstream;
        private StreamPredicate<? super T> predicate;

        AnyMatchObserver(StreamObserver<? super Boolean> downstream, StreamPredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(StreamDisposable upstream) {
            // DisposableHelper.validate rejects a second subscription while one is already set.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (this.done) {
                return;
            }

            boolean b;
            try {
                b = this.predicate.test(t);
            } catch (Throwable e) {
                // Fatal errors are rethrown; any other predicate failure cancels upstream and ends
                // the stream with that error.
                ErrorGuard.throwIfFatal(e);
                this.upstream.dispose();
                this.onError(e);
                return;
            }

            // The stream stops at the first match. For example, with an even-number test on 1, 4,
            // 7, it emits true at 4 and never tests 7.
            if (b) {
                this.done = true;
                this.upstream.dispose();
                this.downstream.onNext(true);
                this.downstream.onComplete();
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (this.done) {
                // An error that arrives after a result has been sent goes to the global hooks, not
                // downstream.
                ErrorHooks.onError(t);
            } else {
                this.done = true;
                this.downstream.onError(t);
            }
        }

        @Override
        public final void onComplete() {
            // Completion with no match emits false, which includes an empty source.
            if (!this.done) {
                this.done = true;
                this.downstream.onNext(false);
                this.downstream.onComplete();
            }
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
