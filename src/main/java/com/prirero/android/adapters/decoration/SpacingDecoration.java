/*
 * Adds configurable horizontal and vertical spacing between RecyclerView items for grid, staggered
 * grid and linear layouts. With includeEdge, the list's outer edges get the same spacing as the
 * gaps between items; without it, only inner gaps get space. Grid columns split the horizontal
 * spacing so that each gap sums to one full spacing.
 */
package com.prirero.android.adapters.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int mHorizontalSpacing = 0, mVerticalSpacing = 0;
    /**
     * Chooses between the two spacing schemes; false leaves the list's outer edges without space.
     */
    private boolean mIncludeEdge = false;

    /**
     * @param horizontalSpacing horizontal space
     * @param verticalSpacing   vertical space
     */
    public SpacingDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            // The column passed here is the position modulo spanCount, which ignores span sizes;
            // only the includeEdge branch reads the real span index and size.
            getGridItemOffsets(gridLayoutManager, view, outRect, itemPosition, itemPosition % spanCount, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            getStaggeredGridItemOffsets(view, outRect, itemPosition, spanIndex, spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == OrientationHelper.HORIZONTAL) {
                outRect.top = mVerticalSpacing;
                outRect.bottom = mVerticalSpacing;

                if (mIncludeEdge) {
                    if (itemPosition == 0) {
                        outRect.left = mHorizontalSpacing;
                    }
                    outRect.right = mHorizontalSpacing;
                } else {
                    // Without edges, every item except the first gets a leading gap, so the list's
                    // start and end stay flush.
                    if (itemPosition > 0) {
                        outRect.left = mHorizontalSpacing;
                    }
                }
            } else {
                outRect.left = mHorizontalSpacing;
                outRect.right = mHorizontalSpacing;

                if (mIncludeEdge) {
                    if (itemPosition == 0) {
                        outRect.top = mVerticalSpacing;
                    }
                    outRect.bottom = mVerticalSpacing;
                } else {
                    if (itemPosition > 0) {
                        outRect.top = mVerticalSpacing;
                    }
                }
            }
        }
    }

    private void getGridItemOffsets(GridLayoutManager gridLayoutManager, View view, Rect outRect, int itemPosition, int column, int spanCount) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        int spanSize = lp.getSpanSize();

        int heightInSpans = 0;
        // Sums the span sizes of positions 0 through itemPosition to tell whether the item still
        // falls in the first row. With 2 spans and sizes 2, 1, 1, position 0 sums to 2 and gets
        // top space, while position 1 sums to 3 and does not. The loop grows with the position on
        // every call.
        for (int i = 0; i <= itemPosition; i++) {
            heightInSpans += gridLayoutManager.getSpanSizeLookup().getSpanSize(i);
        }

        if (mIncludeEdge) {
            // With spacing 12 and 3 spans, single-span items get left/right 12/4, 8/8 and 4/12
            // across the columns, so each gap is 4 + 8 = 12 and both edges get 12. A full-width
            // item gets 12 on both sides.
            outRect.left = mHorizontalSpacing * (spanCount - spanIndex) / spanCount;
            outRect.right = mHorizontalSpacing * (spanIndex + spanSize) / spanCount;

            if (heightInSpans <= spanCount) {
                outRect.top = mVerticalSpacing;
            }
            outRect.bottom = mVerticalSpacing;
        } else {
            // Outer edges get none and gaps still sum to one spacing: with 12 and 3 columns, the
            // offsets are 0/8, 4/4 and 8/0.
            outRect.left = mHorizontalSpacing * column / spanCount;
            outRect.right = mHorizontalSpacing * (spanCount - 1 - column) / spanCount;

            // Only rows after the first get top space and no row gets bottom space, so vertical
            // gaps are one spacing with no outer edge.
            if (itemPosition >= spanCount) {
                outRect.top = mVerticalSpacing;
            }
        }
    }

    private void getStaggeredGridItemOffsets(View view, Rect outRect, int itemPosition, int column, int spanCount) {
        // A staggered grid's item spans one column, or all of them when it is full-span.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        int spanSize = lp.isFullSpan() ? spanCount : 1;

        if (mIncludeEdge) {
            outRect.left = mHorizontalSpacing * (spanCount - spanIndex) / spanCount;
            outRect.right = mHorizontalSpacing * (spanIndex + spanSize) / spanCount;

            // A full-span item at position 0 with 2 spans gives 0 + 2 - 1 = 1, which is below 2,
            // so it gets top space; single-span items get it only at positions below spanCount.
            if (itemPosition + spanSize - 1 < spanCount) {
                outRect.top = mVerticalSpacing;
            }
            outRect.bottom = mVerticalSpacing;
        } else {
            outRect.left = mHorizontalSpacing * column / spanCount;
            outRect.right = mHorizontalSpacing * (spanCount - 1 - column) / spanCount;

            if (itemPosition >= spanCount) {
                outRect.top = mVerticalSpacing;
            }
        }
    }
}
