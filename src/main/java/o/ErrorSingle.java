/*
 * A Single that fails at once: each observer gets an empty disposable first, then the stored
 * error, and never a value.
 */
package o;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class ErrorSingle<T> extends Single<T> {
    private Throwable error;

    public ErrorSingle(Throwable th) {
        this.error = th;
    }

    @Override // o.Single
    public final void subscribeActual(SourceObserver<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onError(this.error);
    }
}
