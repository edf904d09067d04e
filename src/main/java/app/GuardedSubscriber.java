/*
 * Wraps a Reactive Streams subscriber so that exceptions thrown by its callbacks, or by the
 * upstream subscription, are caught rather than thrown back to the caller. It sits between the two
 * sides: onSubscribe hands this object downstream as the subscription, and request and cancel
 * forward to the stored upstream. A done flag stops further forwarding after a terminal signal or
 * a failed setup. Each catch first passes the throwable to RxChecks.throwIfFatal. Failures that
 * cannot reach the downstream go to ErrorHandler, joined in a CompositeException when a follow-up
 * call also failed.
 */
package app;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class GuardedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    private Subscriber<? super T> downstream;
    /**
     * Set after a terminal signal is handled or after the downstream's onSubscribe throws. After
     * that, onNext and onComplete are ignored, and onError goes to ErrorHandler.
     */
    private boolean done;
    /**
     * Stays null until onSubscribe accepts a subscription; the signal methods treat a null
     * upstream as a protocol breach.
     */
    private Subscription upstream;

    public GuardedSubscriber(Subscriber<? super T> paramSubscriber) {
        this.downstream = paramSubscriber;
    }

    @Override
    public final void onSubscribe(Subscription sub) {
        // In RxJava, validate returns false and cancels the newcomer when an upstream is already
        // stored, so only the first subscription is kept.
        if (SubscriptionHelper.validate(this.upstream, sub)) {
            this.upstream = sub;

            try {
                this.downstream.onSubscribe(this);
            } catch (Throwable localThrowable) {
                // If the downstream throws while being subscribed, the upstream is cancelled and
                // no later signal is forwarded. The error goes to ErrorHandler, on its own or
                // paired with the cancel's failure.
                RxChecks.throwIfFatal(localThrowable);
                this.done = true;
                try {
                    sub.cancel();
                } catch (Throwable localThrowable2) {
                    RxChecks.throwIfFatal(localThrowable2);

                    Throwable[] arrayOfThrowable = {localThrowable, localThrowable2};
                    ErrorHandler.onError(new CompositeException(arrayOfThrowable));
                    return;
                }
                ErrorHandler.onError(localThrowable);
            }
        }
    }

    @Override
    public final void onNext(T ref) {
        if (this.done) {
            return;
        }
        NullPointerException localNullPointerException;
        // An item before any subscription is a protocol breach. The downstream first gets an empty
        // subscription, so that it may receive onError under the protocol, and then gets the
        // NullPointerException.
        if (this.upstream == null) {
            this.done = true;
            localNullPointerException = new NullPointerException("Subscription not set!");
            try {
                this.downstream.onSubscribe(EmptySubscription.INSTANCE);
            } catch (Throwable localThrowable2) {
                RxChecks.throwIfFatal(localThrowable2);

                Throwable[] arrayOfThrowable2 = {localNullPointerException, localThrowable2};
                ErrorHandler.onError(new CompositeException(arrayOfThrowable2));
                return;
            }
            try {
                this.downstream.onError(localNullPointerException);
                return;
            } catch (Throwable localThrowable1) {
                RxChecks.throwIfFatal(localThrowable1);
                Throwable[] arrayOfThrowable1 = {localNullPointerException, localThrowable1};
                ErrorHandler
                        .onError(new CompositeException(arrayOfThrowable1));
                return;
            }
        }
        // A null item cancels the upstream and is reported through this class's own onError. That
        // sets done and guards the downstream's onError as well.
        if (ref == null) {
            localNullPointerException = new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
            try {
                this.upstream.cancel();
            } catch (Throwable localThrowable3) {
                RxChecks.throwIfFatal(localThrowable3);
                Throwable[] arrayOfThrowable3 = {localNullPointerException, localThrowable3};
                onError(new CompositeException(arrayOfThrowable3));
                return;
            }
            onError(localNullPointerException);
            return;
        }
        try {
            this.downstream.onNext(ref);
        } catch (Throwable localThrowable4) {
            RxChecks.throwIfFatal(localThrowable4);
            try {
                this.upstream.cancel();
            } catch (Throwable localThrowable5) {
                RxChecks.throwIfFatal(localThrowable5);
                Throwable[] arrayOfThrowable5 = {localThrowable4, localThrowable5};
                onError(new CompositeException(arrayOfThrowable5));
                return;
            }

            onError(localThrowable4);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        // A second terminal signal must not reach the downstream, so it is routed to ErrorHandler
        // instead.
        if (this.done) {
            ErrorHandler.onError(throwable);
            return;
        }
        this.done = true;
        NullPointerException localNullPointerException;
        // Without a subscription, the downstream gets an empty one and then a CompositeException
        // holding both the original error and the missing-subscription error.
        if (this.upstream == null) {
            localNullPointerException = new NullPointerException("Subscription not set!");
            try {
                this.downstream.onSubscribe(EmptySubscription.INSTANCE);
            } catch (Throwable localThrowable2) {
                RxChecks.throwIfFatal(localThrowable2);
                Throwable[] arrayOfThrowable2 = {throwable, localNullPointerException, localThrowable2};
                ErrorHandler.onError(new CompositeException(arrayOfThrowable2));
                return;
            }
            try {
                this.downstream.onError(new CompositeException(throwable, localNullPointerException));
                return;
            } catch (Throwable localThrowable3) {
                RxChecks.throwIfFatal(localThrowable3);
                Throwable[] arrayOfThrowable3 = {throwable, localNullPointerException, localThrowable3};
                ErrorHandler
                        .onError(new CompositeException(arrayOfThrowable3));
                return;
            }
        }
        Throwable error;
        // A null throwable is replaced, so the downstream never receives null in onError.
        if (throwable == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            error = throwable;
        }
        try {
            this.downstream.onError(error);
        } catch (Throwable localThrowable1) {
            RxChecks.throwIfFatal(localThrowable1);
            Throwable[] arrayOfThrowable1 = {error, localThrowable1};
            ErrorHandler
                    .onError(new CompositeException(arrayOfThrowable1));
            return;
        }
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        NullPointerException localNullPointerException;
        // Completion without a subscription becomes an error after an empty subscription is handed
        // over, as in onNext.
        if (this.upstream == null) {
            localNullPointerException = new NullPointerException("Subscription not set!");
            try {
                this.downstream.onSubscribe(EmptySubscription.INSTANCE);
            } catch (Throwable localThrowable1) {
                RxChecks.throwIfFatal(localThrowable1);
                Throwable[] arrayOfThrowable1 = {localNullPointerException, localThrowable1};
                ErrorHandler
                        .onError(new CompositeException(arrayOfThrowable1));
                return;
            }
            try {
                this.downstream.onError(localNullPointerException);
                return;
            } catch (Throwable localThrowable2) {
                RxChecks.throwIfFatal(localThrowable2);
                Throwable[] arrayOfThrowable2 = {localNullPointerException, localThrowable2};
                ErrorHandler
                        .onError(new CompositeException(arrayOfThrowable2));
                return;
            }
        }
        try {
            this.downstream.onComplete();
            return;
        } catch (Throwable localThrowable) {
            // After onComplete no other signal may follow, so a failure there only goes to
            // ErrorHandler.
            RxChecks.throwIfFatal(localThrowable);
            ErrorHandler.onError(localThrowable);
        }
    }

    /**
     * Forwards demand. If the upstream's request throws, the upstream is cancelled and the failure
     * is reported to ErrorHandler, not to the downstream.
     */
    @Override
    public final void request(long paramLong) {
        try {
            this.upstream.request(paramLong);
            return;
        } catch (Throwable localThrowable) {
            RxChecks.throwIfFatal(localThrowable);
            try {
                this.upstream.cancel();
            } catch (Throwable localThrowable2) {
                RxChecks.throwIfFatal(localThrowable2);

                Throwable[] arrayOfThrowable = {localThrowable, localThrowable2};
                ErrorHandler
                        .onError(new CompositeException(arrayOfThrowable));
                return;
            }
            ErrorHandler.onError(localThrowable);
        }
    }

    /**
     * A failing upstream cancel is reported to ErrorHandler instead of being thrown to the
     * downstream caller.
     */
    @Override
    public final void cancel() {
        try {
            this.upstream.cancel();
            return;
        } catch (Throwable localThrowable) {
            RxChecks.throwIfFatal(localThrowable);
            ErrorHandler.onError(localThrowable);
        }
    }
}
