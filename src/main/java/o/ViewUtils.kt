package o

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /** Moves the view into parent, taking it out of the parent it had. */
    @JvmStatic
    fun attachView(view: View, parent: ViewGroup) {
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view)
    }
}
