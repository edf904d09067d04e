/*
 * A Flowable that subscribes to the stored source only when a subscriber arrives, wrapping that
 * subscriber in RxJava's eager concat-map subscriber. The mapper turns each source item into an
 * inner publisher, and maxConcurrency, prefetch and errorMode are passed through unchanged. All
 * ordering, concurrency and error-delay behaviour therefore comes from that library class.
 */
package o;

import io.reactivex.internal.operators.flowable.FlowableConcatMapEager;
import io.reactivex.internal.util.ErrorMode;

public final class FlowableConcatMapEagerSource<T, R> extends Flowable<R> {
    private ErrorMode errorMode;
    private Function<? super T, ? extends Publisher<? extends R>> mapper;
    private int maxConcurrency;
    private int prefetch;
    private Publisher<T> source;

    public FlowableConcatMapEagerSource(Publisher<T> publisher,
                                        Function<? super T, ? extends Publisher<? extends R>> function, int maxConcurrency, int prefetch,
                                        ErrorMode errorMode) {
        this.source = publisher;
        this.mapper = function;
        this.maxConcurrency = maxConcurrency;
        this.prefetch = prefetch;
        this.errorMode = errorMode;
    }

    @Override
    public final void subscribeActual(Subscriber<? super R> subscriber) {
        // Each subscription builds a fresh wrapper subscriber, so separate subscribers share no
        // state.
        this.source.subscribe(
                new FlowableConcatMapEager.ConcatMapEagerDelayErrorSubscriber<>(subscriber, this.mapper, this.maxConcurrency, this.prefetch,
                        this.errorMode));
    }
}
