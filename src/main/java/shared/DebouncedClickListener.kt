package shared

import android.os.SystemClock
import android.view.View

/** Runs [onClick] for a tap, and drops the taps that come within [intervalMs] of the last one it ran. */
class DebouncedClickListener(private val intervalMs: Long, private val onClick: (View) -> Unit) : View.OnClickListener {
    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMs) return
        lastClickAt = now
        onClick.invoke(v)
    }
}
