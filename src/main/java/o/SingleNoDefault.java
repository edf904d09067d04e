/*
 * Turns a flowable into a maybe that allows at most one item. An empty source completes the maybe
 * without a value, a single item is delivered through onSuccess, and a second item cancels
 * upstream and fails with IllegalArgumentException. SingleElementObserver does the counting and
 * toFlowable exposes the same check as a FlowableSingle with no default, wrapped by any installed
 * assembly hook.
 */
package o;

import io.reactivex.internal.operators.flowable.FlowableSingle;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SingleNoDefault<T> extends BaseMaybe<T> implements FlowableFusion<T> {
    private BaseFlowable<T> source;

    public SingleNoDefault(BaseFlowable<T> source) {
        this.source = source;
    }


    static final class SingleElementObserver<T> implements FlowableItemSubscriber<T>, DisposableResource {
        private MaybeResultObserver<? super T> downstream;
        private UpstreamSubscription upstream;
        private boolean done;
        private T value;

        SingleElementObserver(MaybeResultObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public final void onSubscribe(UpstreamSubscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);

                // Unbounded demand is needed because only completion shows that no second item
                // follows.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }
            // A stored value means this is the second item, so the sequence is rejected at once
            // instead of waiting for completion.
            if (value != null) {
                done = true;
                upstream.cancel();
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            value = t;
        }

        @Override
        public final void onError(Throwable t) {
            if (done) {
                ReactivePlugins.reportError(t);
                return;
            }
            done = true;
            // The upstream has ended on its own, so it is marked cancelled without a cancel call.
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            if (done) {
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;
            T v = value;
            value = null;
            // With no item stored, an empty sequence is a normal empty result rather than an
            // error. For example, items [] give onComplete, [7] give onSuccess(7), and [7, 8] end
            // in onNext with an error.
            if (v == null) {
                downstream.onComplete();
            } else {
                downstream.onSuccess(v);
            }
        }

        @Override
        public final void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // True after dispose, after the early error and after either terminal event.
            return upstream == SubscriptionHelper.CANCELLED;
        }
    }

    @Override
    public final void subscribeMaybe(MaybeResultObserver<? super T> observer) {
        // Each subscriber gets its own SingleElementObserver, so counting state is never shared
        // between subscriptions.
        source.subscribe(new SingleElementObserver<T>(observer));
    }

    @Override
    public final BaseFlowable<T> toFlowable() {
        // A null default and a false flag let an empty source finish without an error, matching
        // subscribeMaybe.
        BaseFlowable flowable = new FlowableSingle<T>(source, null, false);
        // An installed assembly hook may wrap the flowable.
        HookFunction hook = ReactivePlugins.flowableAssemblyHook;
        return hook != null ? (BaseFlowable) ReactivePlugins.applyHook(hook, flowable) : flowable;
    }
}
