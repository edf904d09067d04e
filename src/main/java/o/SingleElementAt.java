/*
 * Emits the element at a zero-based index of a flowable source as a Single. ElementAtObserver
 * requests the whole source and counts elements. When it reaches the index it cancels upstream and
 * succeeds with that element. If the source completes first, it succeeds with the default value,
 * or fails with NoSuchElementException when the default is null. fuseToFlowable offers the same
 * operation as a FlowableElementAt.
 */
package o;

import io.reactivex.internal.operators.flowable.FlowableElementAt;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;

public final class SingleElementAt<T> extends SingleBase<T> implements FuseToFlowable<T> {
    private FlowableSource<T> source;
    private long index;
    private T defaultValue;

    static final class ElementAtObserver<T> implements Subscriber<T>, Disposable {
        private SingleObserver<? super T> downstream;
        private long count;
        private long targetIndex;
        private T defaultValue;
        private Subscription upstream;
        private boolean done;

        ElementAtObserver(SingleObserver<? super T> downstream, long targetIndex, T defaultValue) {
            this.downstream = downstream;
            this.targetIndex = targetIndex;
            this.defaultValue = defaultValue;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Demand is unbounded because every element up to the index has to be seen.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T value) {
            if (!this.done) {
                long cnt = this.count;
                // With index 2 and values a, b, c, count goes 0 then 1 and c matches at 2; any
                // values after that are ignored.
                if (cnt == this.targetIndex) {
                    // done is set before cancelling, so elements or a completion that still arrive
                    // afterwards are ignored.
                    this.done = true;
                    this.upstream.cancel();
                    this.upstream = SubscriptionHelper.CANCELLED;
                    this.downstream.onSuccess(value);
                    return;
                }
                this.count = cnt + 1;
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (this.done) {
                // Downstream has already had a terminal signal, so a late error goes to the global
                // error hook instead.
                PluginHooks.onError(t);
                return;
            }
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            // After a success this only marks upstream as cancelled; the done check stops a second
            // terminal signal.
            this.upstream = SubscriptionHelper.CANCELLED;
            if (!this.done) {
                this.done = true;
                T v = this.defaultValue;
                if (v != null) {
                    this.downstream.onSuccess(v);
                    return;
                }
                this.downstream.onError(new NoSuchElementException());
            }
        }

        @Override
        public final void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // Also true after any terminal event, since each one replaces upstream with CANCELLED.
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }

    public SingleElementAt(FlowableSource<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new ElementAtObserver(observer, this.index, this.defaultValue));
    }

    @Override
    public final FlowableSource<T> fuseToFlowable() {
        FlowableSource source = new FlowableElementAt<>(this.source, this.index, this.defaultValue, true);
        // passes the new source through the assembly hook when one is installed
        HookFunction hook = PluginHooks.onAssembly;
        return hook != null ? (FlowableSource) PluginHooks.apply(hook, source) : source;
    }
}
