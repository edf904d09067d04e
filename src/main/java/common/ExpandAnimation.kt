package common

import android.animation.ValueAnimator
import android.view.View

/** Grows a view to a height, animating its layout height. */
object ExpandAnimation {
    private const val DURATION_MS = 300L

    @JvmStatic
    fun expand(view: View, targetHeight: Int) {
        ValueAnimator.ofInt(view.height, targetHeight).apply {
            duration = DURATION_MS
            addUpdateListener {
                view.layoutParams = view.layoutParams.apply { height = it.animatedValue as Int }
            }
            start()
        }
    }
}
