/*
 * Wraps an upstream publisher so that subscribers see only its terminal signal. subscribeActual
 * wraps each subscriber in an inner subscriber that takes everything from upstream and discards
 * the values. The inner subscriber also serves as its own fusable queue, which is always empty and
 * polls null. A downstream that fuses with it therefore gets nothing but completion or error.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class PassThroughSource<T> extends UpstreamFlowable<T, T> {
    public PassThroughSource(final Publisher<T> publisher) {
        super(publisher);
    }
    
    @Override
    public final void subscribeActual(final Subscriber<? super T> subscriber) {
        this.source.subscribe(new PassThroughSubscriber<T>(subscriber));
    }
    
    // Drops every item and only relays completion or failure downstream.
    static final class PassThroughSubscriber<T> implements FlowableSubscriber<T>, QueueSubscription<T>
    {
        private Subscriber<? super T> downstream;
        private Subscription upstream;
        
        PassThroughSubscriber(final Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }
        
        @Override
        public final void cancel() {
            this.upstream.cancel();
        }
        
        @Override
        public final void clear() {
        }
        
        @Override
        public final boolean isEmpty() {
            return true;
        }
        
        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }
        
        @Override
        public final void onError(final Throwable error) {
            this.downstream.onError(error);
        }
        
        @Override
        public final void onNext(final T item) {
        }
        
        @Override
        public final void onSubscribe(final Subscription upstream) {
            // validate accepts only the first non-null subscription; a second one is rejected, so
            // upstream keeps the subscription set here.
            if (SubscriptionHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
                // Requests without bound because items are dropped anyway; downstream demand never
                // has to reach upstream, which is why request below does nothing.
                upstream.request(Long.MAX_VALUE);
            }
        }
        
        @Override
        public final boolean offer(final T item) {
            throw new UnsupportedOperationException("Should not be called!");
        }
        
        @Override
        public final T poll() {
            return null;
        }
        
        @Override
        public final int requestFusion(final int mode) {
            // Keeps only the async bit of the asked mode. For example, asking for any mode (3)
            // returns 2, while a sync-only request (1) returns 0, meaning no fusion.
            return mode & 0x2;
        }
        
        @Override
        public final void request(final long count) {
        }
    }
}
