/*
 * Offers one shared flowable that, on subscribe, hands each subscriber an empty subscription and
 * nothing more.
 */
package o;

import io.reactivex.internal.subscriptions.EmptySubscription;

public final class EmptySource extends FlowableBase<Object> {
    /**
     * The private constructor keeps this the only instance.
     */
    public static final FlowableBase<Object> instance = new EmptySource();

    private EmptySource() {
    }

    @Override
    public final void subscribeActual(ItemSubscriber<? super Object> subscriber) {
        subscriber.onSubscribe(EmptySubscription.INSTANCE);
    }
}
