// Stand-in for the PDF SDK (com.pspdfkit), which is not served: holds the one contextual toolbar shown.
// See stubs/com/pspdfkit/README.md.
package com.pspdfkit.ui.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ToolbarCoordinatorLayout extends FrameLayout {
    /** The contextual toolbar shown now, or null. */
    private View contextualToolbar;

    public ToolbarCoordinatorLayout(Context context) { super(context); }

    /** The contextual toolbar shown now, or null. */
    public View getCurrentlyDisplayedContextualToolbar() { return contextualToolbar; }

    /** Shows a contextual toolbar at the top, in place of the one shown before. */
    public void displayContextualToolbar(View toolbar) {
        if (contextualToolbar == toolbar) return;
        removeContextualToolbar(false);
        if (toolbar.getParent() instanceof ViewGroup) ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        contextualToolbar = toolbar;
    }

    /** Removes the contextual toolbar shown now. */
    public void removeContextualToolbar(boolean animate) {
        if (contextualToolbar != null) {
            removeView(contextualToolbar);
            contextualToolbar = null;
        }
    }
}
