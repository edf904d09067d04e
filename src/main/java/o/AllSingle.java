/*
 * Tests each item of a BaseFlowable against a predicate and reports one Boolean to a
 * SingleResultObserver. subscribeActual wraps the observer in an AllSubscriber, which requests
 * every item, ends with false at the first failing item, ends with true on completion and forwards
 * errors. A done flag in the subscriber keeps the downstream to a single terminal signal.
 * toFlowable builds a FlowableAll over the same source and predicate and passes it through the
 * assembly hook when one is set.
 */
package o;

import io.reactivex.internal.operators.flowable.FlowableAll;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * Emits {@code true} when every item of the source matches the predicate, {@code false} as soon as one does not.
 */
public final class AllSingle<T> extends BaseSingle<Boolean> implements FlowableFusible<Boolean> {
    private BaseFlowable<T> source;
    private ItemPredicate<? super T> predicate;

    public AllSingle(BaseFlowable<T> source, ItemPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(SingleResultObserver<? super Boolean> observer) {
        // Each subscription gets its own AllSubscriber, so the done flag and upstream are never
        // shared between observers.
        this.source.subscribe(new AllSubscriber<>(observer, this.predicate));
    }

    @Override
    public final BaseFlowable<Boolean> toFlowable() {
        BaseFlowable flowableAll = new FlowableAll(this.source, this.predicate);
        // The hook is read once, so the null check and the call use the same value; with no hook
        // the FlowableAll is returned as is.
        HookFunction hook = RxHooks.flowableAssemblyHook;
        return hook != null ? (BaseFlowable) RxHooks.applyHook(hook, flowableAll) : flowableAll;
    }

    static final class AllSubscriber<T> implements SourceSubscriber<T>, DisposableResource {
        /**
         * Set by the first outcome, whether false, true or an error; afterwards onNext and
         * onComplete do nothing and further errors go to RxHooks.reportError.
         */
        private boolean done;
        private SingleResultObserver<? super Boolean> downstream;
        private UpstreamSubscription upstream;
        private ItemPredicate<? super T> predicate;

        AllSubscriber(SingleResultObserver<? super Boolean> downstream, ItemPredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(UpstreamSubscription subscription) {
            // Only a subscription the helper accepts against the current one is stored and
            // announced downstream.
            if (SubscriptionHelper.RemoteActionCompatParcelizer(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // An unbounded request is made because the answer may depend on every item.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                boolean test;
                try {
                    test = this.predicate.test(t);
                } catch (Throwable th) {
                    // Fatal errors go to ErrorUtils first; otherwise the upstream is cancelled and
                    // marked CANCELLED, and onError then sets done and notifies the downstream.
                    ErrorUtils.throwIfFatal(th);
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    onError(th);
                    return;
                }
                // The first failing item decides the result: with x > 0 over 3, -1, 5, item 3
                // passes, -1 emits false and cancels, and 5 is ignored.
                if (!test) {
                    this.done = true;
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    this.downstream.onSuccess(Boolean.FALSE);
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (this.done) {
                RxHooks.reportError(th);
                return;
            }
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(th);
        }

        @Override
        public final void onComplete() {
            // Completion without a failing item means every item passed, so an empty source also
            // yields true.
            if (!this.done) {
                this.done = true;
                this.upstream = SubscriptionHelper.CANCELLED;
                this.downstream.onSuccess(Boolean.TRUE);
            }
        }

        @Override
        public final void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // Disposed is judged by identity with CANCELLED, which dispose and every terminal path
            // store.
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
