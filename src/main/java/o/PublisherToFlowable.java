/*
 * Subscribes an ElementSubscriber to the source for each downstream and reduces the source's items
 * to at most one result. That result is the last item on completion, plain completion when no item
 * came, or the error. The wrapper is both the source's subscriber and the downstream's disposable,
 * and its subscription field doubles as the disposed flag.
 */
package o;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class PublisherToFlowable<T> extends Name1<T> {

    private getMapperVersion<T> source;


    public PublisherToFlowable(getMapperVersion<T> source){
        this.source = source;
    }

    @Override
    public final void AudioAttributesCompatParcelizer(Name<? super T> actual) {
        this.source.subscribe(
                new ElementSubscriber<>(actual)
        );
    }


    // Keeps only the latest item and emits it once the source completes
    static final class ElementSubscriber<T> implements CharsToNameCanonicalizer$TableInfo<T>, isArrayType {

        private Name<? super T> downstream;

        /**
         * Overwritten by every onNext; for items 1, 2, 3 it holds 3, which onComplete emits
         * through onSuccess.
         */
        private T value;
        private getOwner subscription;

        ElementSubscriber(Name<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public final void onSubscribe(getOwner s) {
            if(SubscriptionHelper.validate(this.subscription, s)) {
                this.subscription = s;
                this.downstream.onSubscribe(this);
                // Unbounded request, since every item must arrive before the last one is known.
                s.read(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            value = t;
        }

        @Override
        public final void onError(Throwable t) {
            this.subscription = SubscriptionHelper.CANCELLED;
            this.value =  null;

            this.downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            this.subscription = SubscriptionHelper.CANCELLED;

            T t = value;
            if(t != null) {
                value = null;
                downstream.onSuccess(t);
            }
            else {
                downstream.onComplete();
            }
        }

        @Override
        public final void dispose() {
            this.subscription.read();
            this.subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed()
        {
            // Also true after onError or onComplete, since both set CANCELLED.
            return this.subscription == SubscriptionHelper.CANCELLED;
        }
    }

}
