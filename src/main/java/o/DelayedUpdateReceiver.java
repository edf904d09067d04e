/*
 * Keeps updates at least five seconds apart by tracking the last update time. Subclasses call
 * markUpdateAsDone after updating and check shouldDelayUpdate. They call issueUpdateDelay to have
 * onDelayFinished run once the window ends.
 */
package o;

import android.os.Handler;
import android.os.SystemClock;

import com.prirero.android.appreload.BaseAppReloadReceiver;

public abstract class DelayedUpdateReceiver extends BaseAppReloadReceiver implements DelayCallback {

    private Handler delayHandler;
    private long lastUpdateTime;

    public void issueUpdateDelay() {
        // The hasMessages check keeps at most one pending message, so repeated calls don't stack
        // callbacks.
        if (!getDelayHandler().hasMessages(0)) {
            getDelayHandler().sendEmptyMessageDelayed(0, getDelayFromNow());
        }
    }

    protected boolean shouldDelayUpdate() {
        return SystemClock.uptimeMillis() <= getEndOfDelayInterval();
    }

    protected void markUpdateAsDone() {
        lastUpdateTime = SystemClock.uptimeMillis();
    }

    private long getDelayFromNow() {
        long now = SystemClock.uptimeMillis();
        // With a last update at 10000 and now at 12000, the delay is 3000 ms; once the window has
        // passed, the result is 0.
        return Math.max(getEndOfDelayInterval(), now) - now;
    }

    private long getEndOfDelayInterval() {
        return lastUpdateTime + DelayHandler.DELAY_MILLIS;
    }

    private Handler getDelayHandler() {
        if (delayHandler == null) {
            delayHandler = new DelayHandler(this);
        }

        return delayHandler;
    }
}
