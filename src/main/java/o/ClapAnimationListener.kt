/*
 * Counts and cleans up clap icon animations for a ClapsView: each start increments the view's
 * visibleIcons counter, and each end hides the icon, removes it from the view and decrements the
 * counter.
 */
package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

class ClapAnimationListener(private val view: ClapsView, private val icon: ImageView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
        view.visibleIcons.incrementAndGet()
    }

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        icon.visibility = View.GONE
        view.removeView(icon)
        view.visibleIcons.decrementAndGet()
    }
}
