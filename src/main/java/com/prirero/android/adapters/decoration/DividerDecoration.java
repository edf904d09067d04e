/*
 * Reserves space for divider lines between RecyclerView items and, when the configured type is
 * "line", paints them in that space. getItemOffsets computes the divider size and the bottom or
 * right spacing for each layout manager, and onDraw later reuses that size for each visible child.
 * Both skip positions the blocks adapter marks as elevated and views that are NonAdapterView. The
 * line color is resolved by ThemeHelper from the configured color, with R.color.divider_default
 * passed as the default.
 */
package com.prirero.android.adapters.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.prirero.copaa17.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.navdoc.BlocksListNavDoc;

import o.DeviceUtils;
import common.NonAdapterView;

/**
 * Adds spacing, wide enough to accommodate a divider line between the items of a recycler view.
 * No spaces are inserted after items in the last row and around elevated cards.
 *
 * Configurable with BlocksListNavDoc.ListDivider
 */

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Created only for the "line" type, and onDraw reaches drawHorizontal only for that type, so
     * it is set whenever it is drawn.
     */
    private Drawable drawable;
    private BlocksListNavDoc.ListDivider listDivider;
    /**
     * Set on each getItemOffsets call that adds spacing and read by drawHorizontal, so drawing
     * uses the size from the last layout pass; it stays 0 until one item qualifies.
     */
    private int dividerSize;
    private BlocksListRecyclerAdapter adapter;

    public DividerDecoration(BlocksListRecyclerAdapter adapter, BlocksListNavDoc.ListDivider listDivider) {
        this.adapter = adapter;
        this.listDivider = listDivider;
        if ("line".equals(listDivider.getType())) {
            ThemeHelper themeHelper = ThemeHelper.getInstance();
            drawable = new ColorDrawable(themeHelper.resolveColor(listDivider.getColor(), R.color.divider_default));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (listDivider == null) {
            return;
        }

        int itemPosition = parent.getChildAdapterPosition(view);

        if(!shouldAddDivider(view, itemPosition)){
            return;
        }

        // A size of 1 stays one raw pixel on any density; other sizes are treated as dp and
        // converted, so a size of 2 becomes dpToPx(2) pixels.
        if(listDivider.getSize() == 1){
            dividerSize = 1;
        }else {
            dividerSize = (int) DeviceUtils.dpToPx(listDivider.getSize());
        }

        // Both grid types pass the same arguments: the last row is found from the position and the
        // item count, not from the staggered span index.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            getGridItemOffsets(outRect, itemPosition, spanCount, parent.getAdapter().getItemCount());
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            getGridItemOffsets(outRect, itemPosition, spanCount, parent.getAdapter().getItemCount());
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if(((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == OrientationHelper.HORIZONTAL){
                // The last item gets no trailing space, so a list of 4 items reserves space after
                // positions 0 to 2 only.
                if(itemPosition < parent.getAdapter().getItemCount() - 1) {
                    outRect.right = dividerSize;
                }
            } else {
                if(itemPosition < parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = dividerSize;
                }
            }
        }
    }

    private boolean shouldAddDivider(View view, int itemPosition){
        // Views without an adapter position still get a divider unless they are NonAdapterView.
        // The adapter may be null, in which case no position counts as elevated.
        if (itemPosition == RecyclerView.NO_POSITION) {
            // not an adapter view
            if (view instanceof NonAdapterView) {
                return false;
            }
        } else if (adapter != null && adapter.isElevated(itemPosition)) {
            // do not add divider for elevated (card) element
            return false;
        }
        return true;
    }

    private void getGridItemOffsets(Rect outRect, int itemPosition, int spanCount, int itemCount) {
        // Positions in the last row get no bottom space. For example, 9 items in 3 spans give
        // space to positions 0–5 and none to 6–8.
        int lastRowCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        if (itemPosition < itemCount - lastRowCount) {
            outRect.bottom = dividerSize;
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (listDivider == null) {
            return;
        }

        // Non-line types only reserve space in getItemOffsets and draw nothing of their own.
        if (!"line".equals(listDivider.getType())) {
            super.onDraw(c, parent);
            return;
        }

        drawHorizontal(c, parent);
    }

    /**
     * Draws a line across the list's inner width, starting just below each child's bottom margin,
     * inside the space reserved by getItemOffsets. In a horizontal linear list the line runs across
     * the inner height, just right of each child's right margin.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is excluded here; grids always draw
        // horizontal lines under each child.
        boolean horizontalList = layoutManager instanceof LinearLayoutManager
                && !(layoutManager instanceof GridLayoutManager)
                && ((LinearLayoutManager) layoutManager).getOrientation() == OrientationHelper.HORIZONTAL;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child =  parent.getChildAt(i);
            int itemPosition = parent.getChildAdapterPosition(child);

            if(!shouldAddDivider(child, itemPosition)){
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (horizontalList) {
                // Vertical lines start at the child's right edge plus its right margin, where
                // getItemOffsets reserved dividerSize pixels.
                int lineLeft = child.getRight() + params.rightMargin;
                drawable.setBounds(lineLeft, parent.getPaddingTop(), lineLeft + dividerSize,
                        parent.getHeight() - parent.getPaddingBottom());
                drawable.draw(canvas);
                continue;
            }

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;

            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}
