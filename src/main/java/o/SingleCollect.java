/*
 * Folds every item of a Flowable into one container and emits it as a Single once the source
 * completes. Each subscription gets its own container from the supplier, and the collector mutates
 * it for each item. The inner subscriber also serves as the observer's Disposable: it cancels
 * upstream and uses the CANCELLED sentinel to record disposal. fuseToFlowable gives the same
 * collection as a Flowable.
 */
package o;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.flowable.FlowableCollect;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.Callable;

public final class SingleCollect<T, U> extends Single<U> implements FuseToFlowable<U> {
    private Flowable<T> source;
    private Callable<? extends U> supplier;

    private BiConsumer<? super U, ? super T> collector;

    public SingleCollect(Flowable<T> flowable, Callable<? extends U> callable,
                         BiConsumer<? super U, ? super T> biConsumer) {
        source = flowable;
        supplier = callable;
        collector = biConsumer;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super U> singleObserver) {
        Object initialValue;
        try {
            // If the supplier throws or returns null, the observer gets the error and the source
            // is never subscribed.
            initialValue = ObjectHelper.requireNonNull(supplier.call(), "The initialSupplier returned a null value");
        } catch (Throwable e) {
            EmptyDisposable.error(e, singleObserver);
            return;
        }
        source.subscribe(new CollectSubscriber(singleObserver, initialValue, collector));
    }

    @Override
    public final Flowable<U> fuseToFlowable() {
        // Built from the same source, supplier and collector, so it collects exactly what this
        // Single would.
        Flowable<U> flowable = new FlowableCollect<>(source, supplier, collector);
        // Passes the new flowable through the assembly hook, if one is installed.
        Function<? super Flowable, ? extends Flowable> function = RxJavaPlugins.onFlowableAssembly;
        return function != null ? (Flowable) RxJavaPlugins.apply(function, flowable) : flowable;
    }

    /**
     * Disposal and termination both set upstream to the CANCELLED sentinel, and isDisposed tests
     * only for that sentinel.
     */
    final static class CollectSubscriber<T, U> implements FlowableSubscriber<T>, Disposable {
        private BiConsumer<? super U, ? super T> collector;

        private boolean done;
        private SingleObserver<? super U> downstream;

        private Subscription upstream;
        private U value;

        CollectSubscriber(SingleObserver<? super U> singleObserver, U initialValue,
                          BiConsumer<? super U, ? super T> biConsumer) {
            downstream = singleObserver;
            collector = biConsumer;
            value = initialValue;
        }

        @Override
        public final void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(upstream, subscription)) {
                upstream = subscription;
                downstream.onSubscribe(this);
                // Everything is requested at once, because each item is folded in on arrival and
                // nothing is buffered.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(T t) {
            if (!done) {
                try {
                    // value is never replaced, so the collector must change the container in
                    // place; a collector that only returns a new value would have no effect.
                    collector.accept(value, t);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    upstream.cancel();
                    // Routing through onError sets done, so later items are ignored even if
                    // upstream keeps sending.
                    onError(e);
                }
            }
        }

        @Override
        public final void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            // Swapping in the sentinel after termination makes isDisposed report true.
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            if (!done) {
                done = true;
                upstream = SubscriptionHelper.CANCELLED;
                // With an empty source the untouched initial container is emitted, for example an
                // empty list from a list supplier.
                downstream.onSuccess(value);
            }
        }

        @Override
        public final void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
