/*
 * Inserts hooks between a source publisher and each subscriber; subscribeActual wraps the
 * subscriber so that each subscription, request and cancel runs its callback before going on. The
 * inner subscriber's upstream field also serves as its state: it becomes the CANCELLED marker once
 * cancel runs or the onSubscribe hook fails. After that, completion is no longer sent downstream
 * and errors go to the global handler. Failures thrown by the request and cancel hooks are
 * reported to the RxJava global error handler instead of the subscriber, and the call still
 * reaches upstream.
 */
package o;

import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Passes items through unchanged and runs hooks when the subscription arrives, when items are
 * requested and when it is cancelled.
 */
public final class SubscriptionPeek<T> extends UpstreamFlowable<T, T> {
    private final LongConsumer onRequest;
    private final Action onCancel;
    private final Consumer<? super Subscription> onSubscribe;
    
    public SubscriptionPeek(final Publisher<T> publisher, final Consumer<? super Subscription> onSubscribe, final LongConsumer onRequest, final Action onCancel) {
        super(publisher);
        this.onSubscribe = onSubscribe;
        this.onRequest = onRequest;
        this.onCancel = onCancel;
    }
    
    @Override
    public final void subscribeActual(final Subscriber<? super T> subscriber) {
        this.source.subscribe(new SubscriptionPeekSubscriber<T>(subscriber, this.onSubscribe, this.onRequest, this.onCancel));
    }
    
    static final class SubscriptionPeekSubscriber<T> implements FlowableSubscriber<T>, Subscription
    {
        private Subscriber<? super T> downstream;
        private Action onCancel;
        private LongConsumer onRequest;
        private Consumer<? super Subscription> onSubscribe;
        private Subscription upstream;
        
        SubscriptionPeekSubscriber(final Subscriber<? super T> downstream, final Consumer<? super Subscription> onSubscribe, final LongConsumer longConsumer, final Action onCancel) {
            this.downstream = downstream;
            this.onRequest = longConsumer;
            this.onSubscribe = onSubscribe;
            this.onCancel = onCancel;
        }
        
        @Override
        public final void cancel() {
            final Subscription upstream = this.upstream;
            // A repeated call sees CANCELLED and does nothing, so the hook and the upstream cancel
            // are not run again.
            if (upstream != SubscriptionHelper.CANCELLED) {
                this.upstream = SubscriptionHelper.CANCELLED;
                try {
                    this.onCancel.run();
                }
                catch (Throwable t) {
                    // Fatal errors are rethrown; any other hook failure is reported globally, and
                    // the upstream cancel below still runs.
                    Exceptions.throwIfFatal(t);
                    RxJavaPlugins.onError(t);
                }
                upstream.cancel();
            }
        }
        
        @Override
        public final void onComplete() {
            // After cancel, the downstream no longer receives completion.
            if (this.upstream != SubscriptionHelper.CANCELLED) {
                this.downstream.onComplete();
            }
        }
        
        @Override
        public final void onError(final Throwable error) {
            if (this.upstream != SubscriptionHelper.CANCELLED) {
                this.downstream.onError(error);
            }
            else {
                // An error arriving after cancel cannot go to the subscriber, so it is sent to the
                // global handler instead of being lost.
                RxJavaPlugins.onError(error);
            }
        }
        
        @Override
        public final void onNext(final T item) {
            // Items are not checked against CANCELLED and pass straight through.
            this.downstream.onNext(item);
        }
        
        @Override
        public final void onSubscribe(final Subscription upstream) {
            try {
                // The hook runs before validate, so it sees every subscription offered, including
                // a duplicate that validate will reject.
                this.onSubscribe.accept(upstream);
            }
            catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // Upstream is cancelled, and the subscriber gets an empty subscription followed at
                // once by the error, so it never sees this wrapper.
                upstream.cancel();
                this.upstream = SubscriptionHelper.CANCELLED;
                EmptySubscription.error(t, this.downstream);
                return;
            }
            // Only the first subscription is accepted and handed downstream with this wrapper as
            // its subscription.
            if (SubscriptionHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
            }
        }
        
        @Override
        public final void request(final long count) {
            try {
                // The hook sees every requested amount unchanged, and its failure does not stop
                // the same amount from being requested from upstream.
                this.onRequest.accept(count);
            }
            catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }
            this.upstream.request(count);
        }
    }
}
