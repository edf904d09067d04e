/*
 * A one-shot latch subscriber: onSubscribe requests every item, onComplete releases the latch, and
 * blockingGet waits on it and then returns the stored value or rethrows the stored error. Anything
 * that stores value or error must do so before the latch is released, because blockingGet reads
 * them only afterwards.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

import org.reactivestreams.Subscription;

public abstract class BlockingSubscriber<T> extends CountDownLatch implements FlowSubscriber<T> {
    Throwable error;
    T value;
    private volatile boolean done;
    Subscription subscription;

    public BlockingSubscriber() {
        super(1);
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // validate refuses a second subscription, so only the first is kept and asked for
        // Long.MAX_VALUE items.
        if (SubscriptionHelper.validate(this.subscription, subscription)) {
            this.subscription = subscription;
            subscription.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    /* Waits for completion, then returns the value or rethrows the error. */
    public final T blockingGet() {
        if (getCount() != 0) {
            try {
                BlockingGuard.verifyNonBlocking();
                await();
            } catch (InterruptedException e) {
                // On interrupt the subscription is marked CANCELLED and cancelled, then the
                // exception is rethrown wrapped as unchecked.
                Subscription subscription = this.subscription;
                this.subscription = SubscriptionHelper.CANCELLED;
                if (subscription != null) {
                    subscription.cancel();
                }
                throw ExceptionHelper.wrapOrThrow(e);
            }
        }
        Throwable th = this.error;
        if (th == null) {
            return this.value;
        }
        throw ExceptionHelper.wrapOrThrow(th);
    }
}
