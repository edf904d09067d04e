package util

import android.os.SystemClock
import android.view.View

/** Runs the action on a click, ignoring the clicks that follow it within the given milliseconds. */
fun View.debounceClick(millis: Long, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= millis) {
            last = now
            action(it)
        }
    }
}
