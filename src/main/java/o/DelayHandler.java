/*
 * On any message, calls onDelayFinished on a weakly held DelayCallback and ignores the message
 * contents.
 */
package o;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

final class DelayHandler extends Handler {

    /**
     * DelayedUpdateReceiver adds this to its last update time to find the end of its delay window.
     */
    protected static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5);

    // Weak reference so a pending message does not keep the callback alive.
    private WeakReference<DelayCallback> callbackRef;

    public DelayHandler(DelayCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void handleMessage(Message message) {
        DelayCallback callback = callbackRef.get();
        // A callback that has already been collected makes the message a no-op.
        if (callback != null) {
            callback.onDelayFinished();
        }
    }
}
