/*
 * Waits for exactly one item from a Flowable and exposes it as a blocking Future. The latch starts
 * at 1. It is counted down once, by whichever of cancel, onError or onComplete first swaps the
 * state reference to CANCELLED or to this, so waiting callers of get are released once.
 * onSubscribe requests unbounded demand, and onNext only stores the item. A second item or an
 * empty completion becomes an error.
 */
package app;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public final class SubscriberFuture<T> extends CountDownLatch implements FlowableSubscriber<T>, Future<T>, Subscription {
    private Throwable error;
    // Holds the upstream, CANCELLED once cancelled, or this once a terminal signal arrived.
    private AtomicReference<Subscription> state = new AtomicReference<>();
    private T value;

    public SubscriberFuture() {
        super(1);
    }

    @Override
    public final boolean cancel(boolean paramBoolean) {
        Subscription localSubscription;
        // The loop returns false if a terminal signal or an earlier cancel already won, so the
        // latch counts down only once. If cancel comes before onSubscribe, the upstream is null
        // here; setOnce later finds CANCELLED and cancels the subscription that arrives.
        do {
            localSubscription = this.state.get();
            if ((localSubscription == this) || (localSubscription == SubscriptionHelper.CANCELLED))
                return false;
        }
        while (!this.state.compareAndSet(localSubscription, SubscriptionHelper.CANCELLED));
        if  (localSubscription != null) {
            localSubscription.cancel();
        }
        countDown();
        return true;
    }

    @Override
    public final boolean isCancelled() {
        return this.state.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final boolean isDone() {
        // A count of zero covers cancellation as well as a value or an error.
        return getCount() == 0L;
    }

    @Override
    public final T get()
            throws InterruptedException, ExecutionException {
        // Waiting happens only while the latch is open, and verifyNonBlocking is checked just
        // before it.
        if (getCount() != 0L) {
            RxChecks.verifyNonBlocking();
            await();
        }
        // Cancellation is checked first. onError writes error before its CAS, so a racing cancel
        // can leave error set on a cancelled future.
        if (isCancelled()) {
            throw new CancellationException();
        }
        Throwable localThrowable = this.error;
        if (localThrowable != null) {
            throw new ExecutionException(localThrowable);
        }
        return this.value;
    }

    @Override
    public final T get(long paramLong, TimeUnit paramTimeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (getCount() != 0L) {
            RxChecks.verifyNonBlocking();
            // await returns false when the time runs out with the latch still open. For example,
            // get(5, SECONDS) with no signal throws TimeoutException after five seconds.
            if (!await(paramLong, paramTimeUnit)) {
                throw new TimeoutException(ExceptionHelper.timeoutMessage(paramLong, paramTimeUnit));
            }
        }
        if (isCancelled()) {
            throw new CancellationException();
        }
        Throwable localThrowable = this.error;
        if (localThrowable != null) {
            throw new ExecutionException(localThrowable);
        }
        return this.value;
    }

    @Override
    public final void onSubscribe(Subscription sub) {
        SubscriptionHelper.setOnce(this.state, sub, Long.MAX_VALUE);
    }

    @Override
    public final void onNext(T ref) {
        // A second item cancels the upstream and fails the future. A null first item leaves value
        // null, so onComplete later reports the source as empty.
        if (this.value != null) {
            this.state.get().cancel();
            onError(new IndexOutOfBoundsException("More than one element received"));
            return;
        }

        this.value = ref;
    }

    @Override
    public final void onError(Throwable throwable) {
        Subscription localSubscription;
        do {
            localSubscription = this.state.get();
            // A late error after completion or cancellation cannot change the result, so it goes
            // to ErrorHandler.
            if ((localSubscription == this) || (localSubscription == SubscriptionHelper.CANCELLED)) {
                ErrorHandler.onError(throwable);
                return;
            }
            this.error = throwable;
        }
        while (!this.state.compareAndSet(localSubscription, this));
        countDown();
    }

    @Override
    public final void onComplete() {
        // An empty source ends as a NoSuchElementException error rather than a null result.
        if (this.value == null) {
            onError(new NoSuchElementException("The source is empty"));
            return;
        }
        Subscription localSubscription ;
        do {

            localSubscription = this.state.get();
            if ((localSubscription == this) || (localSubscription == SubscriptionHelper.CANCELLED) ) {
                return;
            }
        } while (!this.state.compareAndSet(localSubscription, this));
        countDown();
    }

    /**
     * Does nothing; cancellation works through cancel(boolean), which cancels the stored upstream.
     */
    @Override
    public final void cancel() {}

    @Override
    public final void request(long paramLong) {}
}
