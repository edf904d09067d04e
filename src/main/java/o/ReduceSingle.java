/*
 * Folds every item of a flow source into one value and emits it as a single result.
 * subscribeActual subscribes a ReduceSubscriber that starts from the initial value, requests all
 * items at once and replaces the accumulator with the reducer's output for each item. The
 * accumulator doubles as a liveness flag: once completion, an error or a reducer failure sets it
 * to null, later items and completions are ignored and later errors go to ErrorSink. On completion
 * the final accumulator is passed to onSuccess.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class ReduceSingle<T, R> extends SingleOperation<R> {
    private FlowSource<T> source;
    private R initialValue;
    private CombineFunction<R, ? super T, R> reducer;

    public ReduceSingle(FlowSource<T> source, R initialValue, CombineFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.initialValue = initialValue;
        this.reducer = reducer;
    }

    @Override
    public final void subscribeActual(SingleResultObserver<? super R> observer) {
        this.source.subscribe(new ReduceSubscriber<>(observer, this.reducer, this.initialValue));
    }

    static final class ReduceSubscriber<T, R> implements FlowSubscriber<T>, DisposableResource {
        private R accumulator;
        private SingleResultObserver<? super R> downstream;
        private CombineFunction<R, ? super T, R> reducer;
        private UpstreamSubscription upstream;

        @Override
        public final void onComplete() {
            // A null accumulator means the stream already ended, so a repeated completion is
            // dropped; clearing it before onSuccess keeps any later signal from reaching the
            // observer.
            R result = this.accumulator;
            if (result != null) {
                this.accumulator = null;
                this.upstream = SubscriptionHelper.CANCELLED;
                this.downstream.onSuccess(result);
            }
        }

        /**
         * The initial value must be non-null, because a non-null accumulator is what lets items,
         * completion and errors reach the downstream observer.
         */
        ReduceSubscriber(SingleResultObserver<? super R> downstream, CombineFunction<R, ? super T, R> reducer, R initialValue) {
            this.downstream = downstream;
            this.accumulator = initialValue;
            this.reducer = reducer;
        }

        @Override
        public final void onSubscribe(UpstreamSubscription subscription) {
            // validate accepts only the first subscription; a later one is cancelled instead of
            // replacing it.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                // The downstream gets this subscriber as its disposable handle before any item is
                // requested, so it can dispose while the stream runs.
                this.downstream.onSubscribe(this);
                // Requests are unbounded because only the final value is emitted, so every item is
                // consumed as soon as it arrives.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T value) {
            R current = this.accumulator;
            if (current != null) {
                try {
                    // Example with a summing reducer and initial value 0: items 3 and 4 make the
                    // accumulator 3 and then 7.
                    this.accumulator = Checks.requireNonNull(this.reducer.apply(current, value), "The reducer returned a null value");
                } catch (Throwable th) {
                    StreamHelpers.throwIfFatal(th);
                    // Cancel upstream first so no more items arrive, then route the failure
                    // through onError, which clears the accumulator and notifies the observer
                    // once.
                    this.upstream.cancel();
                    onError(th);
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (this.accumulator != null) {
                this.accumulator = null;
                this.upstream = SubscriptionHelper.CANCELLED;
                this.downstream.onError(th);
                return;
            }
            // An error after the stream ended cannot go downstream a second time, so it is passed
            // to ErrorSink instead.
            ErrorSink.report(th);
        }

        @Override
        public final void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // The CANCELLED marker is stored by dispose, completion and error alike, so all three
            // count as disposed.
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
