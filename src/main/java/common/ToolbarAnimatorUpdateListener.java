/*
 * On every frame of a value animation, calls ToolbarCoordinatorLayout.write with the stored
 * layout. The animator's current value is never read.
 */
package common;

import android.animation.ValueAnimator;

import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;

public final class ToolbarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ToolbarCoordinatorLayout layout;

    public ToolbarAnimatorUpdateListener(ToolbarCoordinatorLayout toolbarCoordinatorLayout) {
        this.layout = toolbarCoordinatorLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ToolbarCoordinatorLayout.write(layout);
    }
}
