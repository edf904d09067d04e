/*
 * Calls the held callable once per subscriber, discards its result, and reports a normal return as
 * completion and a thrown error as an error signal. onSubscribe comes first, with a disposable
 * over an empty runnable, so disposing does not stop the call and only suppresses the terminal
 * signal.
 */
package o;

import io.reactivex.disposables.RunnableDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.Callable;

public final class CompletableFromCallable extends _findSymbol2 {

    private Callable<?> callable;

    public CompletableFromCallable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    public final void write(_thresholdSize o) {
        Runnable onSuccess = Functions.EMPTY_RUNNABLE;
        calloc.RemoteActionCompatParcelizer(onSuccess, "run is null");
        isArrayType disposable = new RunnableDisposable(onSuccess);
        o.onSubscribe(disposable);

        try {
            this.callable.call();
        } catch (Throwable t) {
            AudioAttributesImplApi26Parcelizer.IconCompatParcelizer(t);
            if (!disposable.isDisposed()) {
                o.onError(t);
            } else {
                // Already disposed: the error goes to this handler instead of the subscriber.
                MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.write(t);
            }

            return;
        }
        if (!disposable.isDisposed()) {
            o.onComplete();
        }
    }
}
