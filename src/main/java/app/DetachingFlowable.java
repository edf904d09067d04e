package app;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.EmptyComponent;

/**
 * Forwards the signals of the source and drops the references to the upstream and the
 * downstream once the sequence is cancelled or terminated.
 *
 * @param <T> the value type
 */
public final class DetachingFlowable<T> extends UpstreamOperator<T, T> {

    public DetachingFlowable(StreamSource<T> source) {
        super(source);
    }

    @Override
    public final void subscribeActual(StreamSubscriber<? super T> subscriber) {
        source.subscribe(new SubscriberAdapter<>(subscriber));
    }

    /**
     * Forwards all its method calls to the {@code downstream}; a subscriber and a subscription
     * in one class.
     *
     * @param <T> the type of the item emitted by the source
     */
    static final class SubscriberAdapter<T> implements FlowStreamSubscriber<T>, StreamSubscription {

        private StreamSubscriber<? super T> downstream;

        private StreamSubscription upstream;

        SubscriberAdapter(StreamSubscriber<? super T> subscriber) {
            this.downstream = subscriber;
        }

        @Override
        public final void request(long request) {
            upstream.request(request);
        }

        @Override
        public final void cancel() {
            // The current subscription is saved before the fields are replaced, so the real
            // upstream is still the one cancelled.
            StreamSubscription s = upstream;
            // After this, request and cancel reach only the empty component, and later signals
            // reach an empty subscriber.
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asSubscriber();
            s.cancel();
        }

        @Override
        public final void onSubscribe(StreamSubscription subscription) {
            // A second subscription is rejected, so upstream is set only once.
            if (SubscriptionHelper.validate(upstream, subscription)) {
                upstream = subscription;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public final void onError(Throwable throwable) {
            // The downstream is saved before being replaced, so the terminal signal still reaches
            // it while later signals go nowhere.
            StreamSubscriber<? super T> subscriber = downstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asSubscriber();
            subscriber.onError(throwable);
        }

        @Override
        public final void onComplete() {
            StreamSubscriber<? super T> subscriber = downstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asSubscriber();
            subscriber.onComplete();
        }
    }
}
