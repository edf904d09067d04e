/*
 * Watches the frame animation of a FocusIndicatorView. It sets the view's animating flag while the
 * animation runs. When it ends, if an auto-focus result arrived meanwhile, it posts a
 * FocusIndicatorTask after 100 ms and clears the pending flag.
 */
package o;

import android.view.animation.Animation;

final class FocusAnimationListener implements Animation.AnimationListener {
    private FocusIndicatorView root;

    FocusAnimationListener(FocusIndicatorView root) {
        this.root = root;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.root.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.root.animating = false;
        if (this.root.autoFocusPending) {
            this.root.postDelayed(new FocusIndicatorTask(this.root), 100);
            this.root.autoFocusPending = false;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
