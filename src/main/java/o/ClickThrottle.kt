package o

import android.os.SystemClock
import android.view.View

object ClickThrottle {
    /** Runs the action for a click unless the last one it ran was less than intervalMs ago. */
    class ThrottledClickListener(
        private val intervalMs: Long,
        private val action: (View) -> Unit
    ) : View.OnClickListener {
        private var lastClick = 0L

        override fun onClick(view: View) {
            val now = SystemClock.elapsedRealtime()
            if (lastClick != 0L && now - lastClick < intervalMs) return
            lastClick = now
            action(view)
        }
    }
}
