/*
 * Reactive scan operator: each subscriber gets its own ScanSubscriber that emits the first
 * upstream item unchanged, then for each later item the accumulator applied to the last emitted
 * value and that item. The running value is kept per subscription, and requests and cancellation
 * pass straight upstream. A throwing accumulator or a null result cancels upstream and ends the
 * stream with an error.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class ScanOperator<T> extends UpstreamFlowable<T, T> {
    private Combiner<T, T, T> accumulator;

    static final class ScanSubscriber<T> implements UpstreamSubscriber<T>, StreamSubscription {
        private boolean done;
        private StreamSubscriber<? super T> downstream;
        private Combiner<T, T, T> reducer;
        private StreamSubscription upstream;
        private T value;

        ScanSubscriber(StreamSubscriber<? super T> subscriber, Combiner<T, T, T> combiner) {
            this.downstream = subscriber;
            this.reducer = combiner;
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            // Only when SubscriptionHelper.RemoteActionCompatParcelizer returns true is the
            // subscription stored and this object passed downstream as its subscription.
            if (SubscriptionHelper.RemoteActionCompatParcelizer(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            // Items arriving after an error or completion are dropped.
            if (this.done) {
                return;
            }
            StreamSubscriber<? super T> subscriber = this.downstream;
            T t2 = this.value;
            // A null running value marks the first item, which is emitted as is; with addition
            // over 1, 2, 3 the outputs are 1, 3, 6.
            if (t2 == null) {
                this.value = t;
                subscriber.onNext(t);
                return;
            }
            Object next;
            try {
                next = NullChecks.requireNonNull(this.reducer.apply(t2, t), "The value returned by the accumulator is null");
            } catch (Throwable th) {
                // Non-fatal failures cancel upstream first so no more items arrive, then go
                // through onError, which sets done.
                FatalErrors.throwIfFatal(th);
                this.upstream.cancel();
                onError(th);
                return;
            }
            this.value = (T) next;
            subscriber.onNext((T) next);
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                // A second terminal error goes to ErrorHandlers.onError rather than downstream.
                ErrorHandlers.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // Completion is signalled at most once, and not after an error.
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public final void request(long j) {
            // Each upstream item yields exactly one downstream item or an error, so demand passes
            // through one to one.
            this.upstream.request(j);
        }

        @Override
        public final void cancel() {
            this.upstream.cancel();
        }
    }

    public ScanOperator(FlowableSource<T> source, Combiner<T, T, T> combiner) {
        super(source);
        this.accumulator = combiner;
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super T> subscriber) {
        this.source.subscribe(new ScanSubscriber<>(subscriber, this.accumulator));
    }
}
