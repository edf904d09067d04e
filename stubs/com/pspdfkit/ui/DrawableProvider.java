// Stand-in for the PDF SDK (com.pspdfkit), which is not served: something drawn over the pages, given as
// rectangles in PDF points per page. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.ui;

import android.graphics.RectF;

import java.util.List;

public abstract class DrawableProvider {
    private Runnable onChange;

    public abstract List<RectF> getRectsForPage(int pageIndex);

    void setOnChange(Runnable onChange) { this.onChange = onChange; }

    /** Asks the pages to draw again. */
    protected void notifyDrawablesChanged() { if (onChange != null) onChange.run(); }
}
