/*
 * Single-value source that reduces a stream from a per-subscriber seed. Each subscription calls
 * seedSupplier anew, so subscribers never share an accumulator state. The stream is then
 * subscribed with a SeedObserver that carries the observer, the accumulator and the seed.
 */
package o;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class ScanSeedSource<T, R> extends SingleValueSource<R> {
    private CombineFunction<R, ? super T, R> accumulator;
    private Callable<R> seedSupplier;
    private ValueStreamSource<T> source;

    public ScanSeedSource(ValueStreamSource<T> source, Callable<R> seedSupplier, CombineFunction<R, ? super T, R> accumulator) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.accumulator = accumulator;
    }

    @Override
    public final void subscribeActual(SingleValueObserver<? super R> observer) {
        Object obj;
        try {
            // A supplier failure or a null seed is caught below. Fatal errors are rethrown; other
            // errors go to the observer, and the stream is never subscribed.
            obj = NullChecks.requireNonNull(this.seedSupplier.call(), "The seedSupplier returned a null value");
        } catch (Throwable th) {
            FatalErrors.throwIfFatal(th);
            EmptyDisposable.write(th, observer);
            return;
        }
        this.source.subscribe(new SeedReduction.SeedObserver<>(observer, this.accumulator, obj));
    }
}
