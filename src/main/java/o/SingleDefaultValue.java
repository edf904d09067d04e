/*
 * Turns a flowable into a single that must see at most one item. It requests the whole sequence
 * and keeps the first item. A second item cancels upstream and fails with
 * IllegalArgumentException. On completion it emits the kept item, or else the default value, or
 * fails with NoSuchElementException when both are null. toFlowable offers the same behaviour as a
 * FlowableSingle over the same source and default, passed through any assembly hook.
 */
package o;

import io.reactivex.internal.operators.flowable.FlowableSingle;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;

public final class SingleDefaultValue<T> extends BaseSingle<T> implements FlowableFusion<T> {
    private BaseFlowable<T> source;
    private T defaultValue;
    public SingleDefaultValue(BaseFlowable<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void subscribeSingle(SingleResultObserver<? super T> observer) {
        source.subscribe(new DefaultValueSubscriber<T>(observer, defaultValue));
    }

    @Override
    public final BaseFlowable<T> toFlowable() {
        BaseFlowable flowable = new FlowableSingle<T>(source, defaultValue, true);
        // An installed assembly hook may wrap the flowable.
        HookFunction hook = ReactivePlugins.flowableAssemblyHook;
        return hook != null ? (BaseFlowable) ReactivePlugins.applyHook(hook, flowable) : flowable;
    }
    static final class DefaultValueSubscriber<T> implements FlowableItemSubscriber<T>, DisposableResource {
        private SingleResultObserver<? super T> downstream;
        private T defaultValue;
        private UpstreamSubscription upstream;
        private boolean done;
        /**
         * Holds the one item seen so far; null means none yet, which is how a second item is
         * detected.
         */
        private T value;

        DefaultValueSubscriber(SingleResultObserver<? super T> actual, T defaultValue) {
            this.downstream = actual;
            this.defaultValue = defaultValue;
        }

        @Override
        public final void onSubscribe(UpstreamSubscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);

                // Asks for everything, because only the end of the sequence proves there was
                // exactly one item.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (done) {
                return;
            }
            if (value != null) {
                done = true;
                upstream.cancel();
                // Marking the subscription cancelled makes isDisposed report true after this early
                // failure.
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onError(
                        new IllegalArgumentException("Sequence contains more than one element!"));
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
            // Upstream has already terminated, so it is only marked cancelled and not cancelled
            // again.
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
            // The item is cleared so this subscriber no longer holds a reference to it after
            // success.
            value = null;
            if (v == null) {
                v = defaultValue;
            }
            // For example, an empty source with default 5 yields onSuccess(5), while an empty
            // source with a null default reaches the NoSuchElementException branch.
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.onError(new NoSuchElementException());
            }
        }

        @Override
        public final void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            // Reports true after dispose and also after any terminal event, because each of them
            // stores CANCELLED.
            return upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
