/*
 * Moves a view vertically on each animation frame by setting its y to the animator's current
 * value.
 */
package o

import android.animation.ValueAnimator
import android.view.View

class YValueUpdateListener internal constructor(private val view: View): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val yValue = valueAnimator.animatedValue
        // This cast throws unless the animator yields Float values, as ValueAnimator.ofFloat does.
        val updatedYPosition = (yValue as Float)
        view.y = updatedYPosition
        view.requestLayout()
    }

}
