/*
 * A Flowable source that, on each subscription, gets a Throwable from the supplied Callable and
 * sends it to the subscriber as the only signal, through RxJava's EmptySubscription.error, which
 * first calls onSubscribe and then onError.
 */
package o;

import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.concurrent.Callable;

public final class ErrorFromCallable<T> extends BaseFlowable<T> {
    private Callable<? extends Throwable> errorSupplier;

    public ErrorFromCallable(Callable<? extends Throwable> callable) {
        this.errorSupplier = callable;
    }

    @Override // o.BaseFlowable
    public final void subscribeActual(StreamSubscriber<? super T> subscriber) {
        Throwable error;
        try {
            // A null result is rejected here, so the subscriber never gets a null error.
            error = NullChecks.requireNonNull(this.errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable callError) {
            error = callError;
            // If the Callable itself throws, that exception becomes the error, but it first goes
            // through throwIfFatal, so anything that call rethrows never reaches the subscriber.
            FatalErrors.throwIfFatal(error);
        }
        EmptySubscription.error(error, subscriber);
    }
}
