package common

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import o.NavEventDispatcher
import java.lang.ref.WeakReference

/**
 * The events app scripts send back ({method, params}): each runs as a function on the screen the
 * user is on (the nav screens report themselves when shown). Events that come before any screen
 * shows (the load scripts of an activation) wait for the first one.
 */
object AppEvents {

    private var shownIn: WeakReference<FragmentActivity>? = null
    private val waiting = mutableListOf<Map<String, Any?>>()

    @JvmStatic
    fun screenShown(activity: FragmentActivity) {
        shownIn = WeakReference(activity)
        if (waiting.isNotEmpty()) {
            val events = waiting.toList()
            waiting.clear()
            NavEventDispatcher.run(events, activity)
        }
    }

    @JvmStatic
    fun send(event: Map<String, Any?>) {
        Handler(Looper.getMainLooper()).post {
            val activity = shownIn?.get()?.takeUnless { it.isDestroyed }
            if (activity == null) waiting.add(event) else NavEventDispatcher.run(listOf(event), activity)
        }
    }
}
