/*
 * Reports whether any view under the layout manager's current children is in a LayoutTransition
 * layout change. It searches each child's subtree depth first and stops at the first match. It
 * also holds one shared match-parent margin params object with zero margins.
 */
package o;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

final class TransitionChecker {

    /**
     * Static and mutable, so any change is seen by every user of it.
     */
    final static ViewGroup.MarginLayoutParams MATCH_PARENT_PARAMS;
    
    static {
        // The margins are then zeroed explicitly.
        MATCH_PARENT_PARAMS = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TransitionChecker.MATCH_PARENT_PARAMS.setMargins(0, 0, 0, 0);
    }

    androidx.recyclerview.widget.LinearLayoutManager layoutManager;
    
    TransitionChecker(final androidx.recyclerview.widget.LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
    
    /**
     * Checks only the children the layout manager currently holds, and returns false when it has
     * none.
     */
    final boolean hasChangingLayout() {
        for (int childCount = this.layoutManager.getChildCount(), i = 0; i < childCount; ++i) {
            if (TransitionChecker.isChangingLayoutRecursive(this.layoutManager.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Views that are not ViewGroups never report a change. A group's own transition is checked
     * before its children are searched.
     */
    private static boolean isChangingLayoutRecursive(final View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)view;
            final LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null && layoutTransition.isChangingLayout()) {
                return true;
            }
            for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
                if (isChangingLayoutRecursive(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
