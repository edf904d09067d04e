/*
 * Vertical grid layout manager that sets its span count from the inner width divided by a column
 * width, never going below a minimum. The count is recomputed at layout only when the inner width
 * differs from the one used last time.
 */
package com.pspdfkit.framework.views.utils.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoSpanGridLayoutManager extends GridLayoutManager {

    // minimum span count
    private final int a;
    // column width
    private       int b;
    // available width used for the last span count computation
    private       int c = 0;

    public AutoSpanGridLayoutManager(Context context, int minSpanCount, int columnWidth) {
        super(context, 1);

        this.a = minSpanCount;
        if (columnWidth > 0 && columnWidth != this.b) {
            this.b = columnWidth;
            c = 0;
        }
        setOrientation(VERTICAL);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // With an inner width of 1080, a column width of 300 and a minimum of 2, the span count
        // becomes max(2, 3) = 3. A zero width matches the initial cached 0 and is skipped.
        if (b > 0 && c != availableWidth) {
            setSpanCount(Math.max(a, (getWidth() - getPaddingRight() - getPaddingLeft()) / b));
            c = availableWidth;
        }
        super.onLayoutChildren(recycler, state);
    }
}
