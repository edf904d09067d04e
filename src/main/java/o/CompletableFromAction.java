/*
 * Runs the held action once per subscriber and reports a normal return as completion and a thrown
 * error as an error signal. The subscriber gets a disposable over an empty runnable before the
 * action runs, so disposing does not stop the action.
 */
package o;

import io.reactivex.disposables.RunnableDisposable;
import io.reactivex.internal.functions.Functions;

public final class CompletableFromAction extends _findSymbol2 {

    private isContainerType action;

    public CompletableFromAction(isContainerType action) {
        this.action = action;
    }

    @Override
    public final void write(_thresholdSize o) {
        Runnable onSuccess = Functions.EMPTY_RUNNABLE;
        calloc.RemoteActionCompatParcelizer(onSuccess, "run is null");
        isArrayType disposable = new RunnableDisposable(onSuccess);
        o.onSubscribe(disposable);

        try {
            this.action.run();
        } catch (Throwable t) {
            AudioAttributesImplApi26Parcelizer.IconCompatParcelizer(t);
            // Once disposed, the caught error is not passed to the subscriber.
            if (!disposable.isDisposed()) {
                o.onError(t);
            }

            return;
        }


        if (!disposable.isDisposed()) {
            o.onComplete();
        }
    }
}
