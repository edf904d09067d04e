/*
 * Reports a one-shot sharing result to its controller, calling onSharingError on failure and
 * onSharingFinished with the value cast to Uri on success.
 */
package o;

import android.net.Uri;

import com.pspdfkit.framework.jh;

public final class SharingObserverTwo extends jh {
    private SharingController controller;

    public SharingObserverTwo(SharingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onError(Throwable error) {
        this.controller.onSharingError();
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast throws ClassCastException when the value is not a Uri.
        this.controller.onSharingFinished((Uri) result);
    }
}
