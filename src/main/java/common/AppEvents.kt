package common

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import o.NavEventDispatcher
import java.lang.ref.WeakReference

/**
 * The events app scripts send back ({method, params}): each runs as a function on the screen the
 * user is on (the nav screens report themselves when shown).
 */
object AppEvents {

    private var shownIn: WeakReference<FragmentActivity>? = null

    @JvmStatic
    fun screenShown(activity: FragmentActivity) {
        shownIn = WeakReference(activity)
    }

    @JvmStatic
    fun send(event: Map<String, Any?>) {
        Handler(Looper.getMainLooper()).post {
            NavEventDispatcher.run(listOf(event), shownIn?.get())
        }
    }
}
