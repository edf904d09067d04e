/*
 * Base for subscribers that keep their upstream subscription in an atomic reference. onSubscribe
 * stores only the first subscription and then calls onStart, which by default requests every item;
 * subclasses can override onStart and ask for smaller amounts through request. Disposal swaps in
 * the cancelled marker that isDisposed checks for.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SubscriberBase<T> implements FlowSubscriber<T>, DisposableResource {
    final AtomicReference<UpstreamSubscription> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(UpstreamSubscription subscription) {
        // setOnce keeps only the first subscription, and onStart runs only when it was accepted.
        if (StreamHelpers.setOnce(this.upstream, subscription, getClass())) {
            onStart();
        }
    }

    protected void onStart() {
        this.upstream.get().request(Long.MAX_VALUE);
    }

    /**
     * Callable only after onSubscribe has stored the subscription; before that get() returns null.
     */
    protected final void request(long n) {
        this.upstream.get().request(n);
    }

    protected final void cancel() {
        dispose();
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(this.upstream);
    }
}
