/*
 * Forwards success and error signals unchanged to a downstream observer, but hands the upstream
 * disposable to a shared atomic reference instead of to the downstream. The downstream never
 * receives onSubscribe here, so cancellation goes through whoever holds that reference.
 */
package o;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingSingleObserver<T> implements SingleObserver<T> {
    private AtomicReference<Disposable> disposableRef;
    private SingleObserver<? super T> downstream;

    public DelegatingSingleObserver(AtomicReference<Disposable> atomicReference, SingleObserver<? super T> singleObserver) {
        this.disposableRef = atomicReference;
        this.downstream = singleObserver;
    }

    @Override // o.SingleObserver
    public final void onSubscribe(Disposable disposable) {
        DisposableHelper.write(this.disposableRef, disposable);
    }

    @Override // o.SingleObserver
    public final void onSuccess(T t) {
        this.downstream.onSuccess(t);
    }

    @Override // o.SingleObserver
    public final void onError(Throwable th) {
        this.downstream.onError(th);
    }
}
