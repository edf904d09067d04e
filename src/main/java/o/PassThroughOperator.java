/*
 * A Flowable operator that subscribes upstream, on each subscription, with a PassThroughSubscriber
 * wrapping the downstream subscriber.
 */
package o;

public final class PassThroughOperator<T> extends UpstreamFlowable<T, T> {
    public PassThroughOperator(BaseFlowable<T> upstreamSource) {
        super(upstreamSource);
    }

    @Override // o.BaseFlowable
    public final void subscribeActual(StreamSubscriber<? super T> subscriber) {
        this.source.subscribe(new PassThroughSubscriber(subscriber));
    }
}
