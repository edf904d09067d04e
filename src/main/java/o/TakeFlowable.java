/*
 * Flowable that emits at most one item from its upstream source by wrapping each subscriber in a
 * FlowableTake.TakeSubscriber.
 */
package o;

import io.reactivex.internal.operators.flowable.FlowableTake;

public final class TakeFlowable<T> extends BaseFlowable<T>
{
    private UpstreamPublisher<T> source;
    private long limit;
    
    public TakeFlowable(final UpstreamPublisher<T> source) {
        // Fixed limit of one item; no constructor changes it.
        this.limit = 1L;
        this.source = source;
    }
    
    @Override
    public final void subscribeActual(final DownstreamSubscriber<? super T> subscriber) {
        this.source.subscribe(new FlowableTake.TakeSubscriber<>(subscriber, this.limit));
    }
}
