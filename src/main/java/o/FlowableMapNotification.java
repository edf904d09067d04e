/*
 * Turns each upstream item into a Notification through the mapper and replays its kind downstream.
 * A value is emitted, an error fails the stream, and a notification with no value completes it;
 * the last two also cancel upstream. The inner subscriber is both the upstream subscriber and the
 * downstream subscription, so requests and cancellation pass straight through. A done flag makes
 * sure downstream sees at most one terminal signal.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;

public final class FlowableMapNotification<T, R> extends FlowableMapBase<T, R> {

    private Function<? super T, ? extends Notification<R>> mapper;

    public FlowableMapNotification(Flowable<T> flowable,
                                   Function<? super T, ? extends Notification<R>> function) {
        super(flowable);
        mapper = function;
    }

    @Override
    public final void subscribeActual(Subscriber<? super R> subscriber) {
        source.subscribe(new MapNotificationSubscriber(subscriber, mapper));
    }

    /**
     * There is no buffering: each upstream item yields at most one downstream item, so a
     * downstream request of n maps directly onto an upstream request of n.
     */
    final static class MapNotificationSubscriber<T, R>
            implements FlowableSubscriber<T>, Subscription {
        /**
         * Set by the first terminal event; after that, items are dropped and errors go to the
         * global handler instead of downstream.
         */
        private boolean done;
        private Function<? super T, ? extends Notification<R>> mapper;

        private Subscription upstream;
        private Subscriber<? super R> downstream;

        MapNotificationSubscriber(Subscriber<? super R> subscriber,
                                  Function<? super T, ? extends Notification<R>> function) {
            downstream = subscriber;
            mapper = function;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            // validate rejects a duplicate subscription, so upstream is set only once and
            // downstream gets onSubscribe only once.
            if (SubscriptionHelper.validate(upstream, subscription)) {
                upstream = subscription;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                // After termination, only errors carried by incoming notifications are reported.
                if (t instanceof Notification) {
                    Notification notification = (Notification) t;
                    Object value = notification.value;
                    if (NotificationLite.isError(value)) {
                        Object errorValue = notification.value;
                        Throwable error =
                                NotificationLite.isError(errorValue) ? NotificationLite.getError(errorValue) : null;
                        RxJavaPlugins.onError(error);
                    }
                }
                return;
            }
            Notification mapped;
            try {
                // A null Notification becomes a NullPointerException and is handled like any other
                // mapper failure.
                mapped = ObjectHelper.requireNonNull(
                        mapper.apply(t), "The selector returned a null Notification");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Upstream is cancelled before signalling, so no further items arrive after the
                // error.
                upstream.cancel();
                onError(e);
                return;
            }
            Object mappedValue = mapped.value;
            // An error notification ends the stream, and its throwable is passed downstream
            // through onError.
            if (NotificationLite.isError(mappedValue)) {
                upstream.cancel();
                Object errorValue = mapped.value;
                onError(NotificationLite.isError(errorValue) ? NotificationLite.getError(errorValue) : null);
                return;
            }
            // A notification holding no value is the completion kind, so it completes downstream
            // instead of emitting.
            boolean isEmpty = mapped.value == null;
            if (isEmpty) {
                upstream.cancel();
                onComplete();
                return;
            }
            // Only a plain value gets this far, because the error and empty cases have already
            // returned, so the cast emits it unchanged.
            downstream
                    .onNext(mapped.value == null || NotificationLite.isError(mapped.value) ? null : (R) mapped.value);
        }

        @Override
        public final void onError(Throwable e) {
            // A later error cannot reach downstream twice; it goes to the plugin handler so it is
            // not lost silently.
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            // A repeated completion is dropped without any report.
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public final void request(long n) {
            upstream.request(n);
        }

        @Override
        public final void cancel() {
            upstream.cancel();
        }
    }
}
