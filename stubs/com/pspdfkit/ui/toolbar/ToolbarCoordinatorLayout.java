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
    public View IconCompatParcelizer;

    public ToolbarCoordinatorLayout(Context context) { super(context); }

    /** Shows a contextual toolbar at the top, in place of the one shown before. */
    public void RemoteActionCompatParcelizer(View toolbar) {
        if (IconCompatParcelizer == toolbar) return;
        IconCompatParcelizer(false);
        if (toolbar.getParent() instanceof ViewGroup) ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        IconCompatParcelizer = toolbar;
    }

    /** Removes the contextual toolbar shown now. */
    public void IconCompatParcelizer(boolean animate) {
        if (IconCompatParcelizer != null) {
            removeView(IconCompatParcelizer);
            IconCompatParcelizer = null;
        }
    }
}
