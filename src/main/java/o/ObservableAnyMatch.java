/*
 * Passes every upstream item downstream and ends the stream as soon as one item satisfies the
 * predicate. The matching item is still delivered, then upstream is cancelled and downstream
 * completes. MatchSubscriber sits between source and downstream, relaying demand and cancellation
 * unchanged. Its done flag stops any signal that arrives after a terminal event from being
 * delivered.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class ObservableAnyMatch<T> extends FlowableWithUpstream<T, T> {
    private ItemPredicate<? super T> predicate;

    public ObservableAnyMatch(BaseFlowable<T> source, ItemPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(ItemSubscriber<? super T> t) {
        source.subscribe(new MatchSubscriber<T>(t, predicate));
    }

    static final class MatchSubscriber<T> implements FlowableItemSubscriber<T>, UpstreamSubscription {
        private ItemSubscriber<? super T> downstream;
        private ItemPredicate<? super T> predicate;
        private UpstreamSubscription upstream;
        /**
         * Set once a terminal signal has been sent downstream; later items are dropped and later
         * errors go to the global handler.
         */
        private boolean done;

        MatchSubscriber(ItemSubscriber<? super T> actual, ItemPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(UpstreamSubscription s) {
            // Accepts only the first subscription, so a repeated onSubscribe cannot replace the
            // upstream already in use.
            if (SubscriptionHelper.validate(upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }
            downstream.onNext(t);

            // The matching item is still emitted, then the stream completes.
            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // Non-fatal predicate failures cancel upstream first so no more items arrive, then
                // end the stream with that error.
                FatalErrors.throwIfFatal(e);
                upstream.cancel();
                onError(e);
                return;
            }
            if (b) {
                // Setting done before cancelling means any item or completion that upstream still
                // sends is ignored.
                done = true;
                upstream.cancel();
                downstream.onComplete();
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (done) {
                ReactivePlugins.reportError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public final void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public final void request(long n) {
            // No buffering is done here, so downstream demand goes to upstream one for one.
            upstream.request(n);
        }

        @Override
        public final void cancel() {
            upstream.cancel();
        }
    }

}
