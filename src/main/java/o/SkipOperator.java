/*
 * A Flowable operator that drops the first count items and passes on the rest, along with the
 * terminal signals. Each subscriber holds its own countdown, so separate subscriptions skip
 * independently.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SkipOperator<T> extends UpstreamFlowable<T, T> {
    /**
     * This is the number of items to drop; it is copied into each new SkipSubscriber, which counts
     * its own copy down.
     */
    private long count;

    public SkipOperator(BaseFlowable<T> upstreamSource, long count) {
        super(upstreamSource);
        this.count = count;
    }

    @Override // o.BaseFlowable
    public final void subscribeActual(StreamSubscriber<? super T> subscriber) {
        this.source.subscribe(new SkipSubscriber(subscriber, this.count));
    }

    static final class SkipSubscriber<T> implements FlowSubscriber<T>, StreamSubscription {
        private StreamSubscriber<? super T> downstream;
        /**
         * Counts down by one per dropped item; once it is 0, every later item is forwarded.
         */
        private long remaining;
        private StreamSubscription upstream;

        SkipSubscriber(StreamSubscriber<? super T> subscriber, long count) {
            this.downstream = subscriber;
            this.remaining = count;
        }

        @Override // o.FlowSubscriber
        public final void onSubscribe(StreamSubscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                // This is read before downstream.onSubscribe, which may request right away and so
                // take in items that lower remaining.
                long skipped = this.remaining;
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // The skipped items are requested on top of downstream demand. Example: count 3
                // and a downstream request of 5 pull 8 upstream; the first 3 are dropped and 5 are
                // delivered.
                subscription.request(skipped);
            }
        }

        @Override // o.FlowSubscriber
        public final void onNext(T t) {
            long left = this.remaining;
            if (left != 0) {
                this.remaining = left - 1;
            } else {
                this.downstream.onNext(t);
            }
        }

        @Override // o.FlowSubscriber
        public final void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override // o.FlowSubscriber
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override // o.StreamSubscription
        public final void request(long n) {
            // Later downstream demand goes upstream one for one, because the items to skip were
            // already requested in onSubscribe.
            this.upstream.request(n);
        }

        @Override // o.StreamSubscription
        public final void cancel() {
            this.upstream.cancel();
        }
    }
}
