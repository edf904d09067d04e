/*
 * Runs onReloadTriggered and then marks the update done, either right away or after the delay when
 * shouldDelayUpdate asks for one.
 */
package o

import android.content.Intent

abstract class TriggeredReloadHandler : DelayedUpdateReceiver() {

    override fun handleReloadIntent(triggeringIntent: Intent?) {
        if (!shouldDelayUpdate()) {
            onReloadTriggered()
            markUpdateAsDone()
        } else issueUpdateDelay()
    }

    override fun onDelayFinished() {
        onReloadTriggered()
        markUpdateAsDone()
    }

    protected abstract fun onReloadTriggered()
}
