/*
 * Animates a view's height from its current laid-out height to a target over one second with
 * deceleration. On every frame it rewrites the layout params and requests a new layout.
 */
package o

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object HeightAnimator {

    @JvmStatic
    fun animateHeight(view: View, targetHeight: Int) {
        val currentHeight = view.height
        // The view is made visible first, so a view growing from zero height shows while the
        // animation runs.
        view.visibility = View.VISIBLE

        val animator = ValueAnimator.ofInt(currentHeight, targetHeight)
        animator.addUpdateListener { valueAnimator ->
            view.layoutParams.height = valueAnimator.animatedValue as Int
            view.requestLayout()
        }

        animator.interpolator = DecelerateInterpolator()
        animator.duration = 1000
        animator.start()
    }

}
