/*
 * Turns an item source into a single result. The inner observer takes all items and keeps only the
 * latest one. On completion it emits that item, else the given default, else a
 * NoSuchElementException. Each subscription creates a fresh observer with its own downstream and
 * default.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;

public final class SourceSingle<T> extends SingleBase<T> {

    static final class SourceObserver<T> implements ItemObserver<T>, DisposableResource {
        private UpstreamSubscription upstream;
        private T value;
        private SingleResultObserver<? super T> downstream;
        private T defaultValue;

        SourceObserver(SingleResultObserver<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValue = defaultValue;
        }

        @Override
        public final void dispose() {
            // Calls read() on the upstream, then marks it cancelled, which is the state isDisposed
            // checks.
            this.upstream.read();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public final void onSubscribe(UpstreamSubscription subscription) {
            // The new subscription is used only when validate accepts it against the one already
            // held.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Passes Long.MAX_VALUE so no limit is placed on incoming items, since each one
                // only overwrites the stored value.
                subscription.read(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T value) {
            // For items 1, 2 and 3, only 3 is kept.
            this.value = value;
        }

        @Override
        public final void onError(Throwable error) {
            this.upstream = SubscriptionHelper.CANCELLED;
            // Clears any stored item so it is not emitted after the error.
            this.value = null;
            this.downstream.onError(error);
        }

        // Emits the last received item, else the default value, else fails.
        @Override
        public final void onComplete() {
            // Marks the observer cancelled first, so isDisposed reports true once it has
            // terminated.
            this.upstream = SubscriptionHelper.CANCELLED;
            T obj = this.value;
            if (obj != null) {
                this.value = null;
                this.downstream.onSuccess(obj);
                return;
            }
            obj = this.defaultValue;
            if (obj != null) {
                this.downstream.onSuccess(obj);
            } else {
                // Reached only when no item arrived and the default is null.
                this.downstream.onError(new NoSuchElementException());
            }
        }
    }

    private ItemSource<T> source;
    private T value;

    public SourceSingle(ItemSource<T> source, T value) {
        this.source = source;
        this.value = value;
    }

    @Override
    public final void subscribeActual(SingleResultObserver<? super T> observer) {
        this.source.subscribe(new SourceObserver<>(observer, this.value));
    }
}
