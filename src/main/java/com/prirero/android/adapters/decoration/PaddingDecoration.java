package com.prirero.android.adapters.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Adds padding only along the outer edges of the list, never between items.
 */
public class PaddingDecoration extends RecyclerView.ItemDecoration {
    // padding at the edges of the Recycler View
    private int horizontalPadding;
    private int verticalPadding;


    public PaddingDecoration(int horizontalPadding, int verticalPadding){
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The column comes from position modulo span count, which assumes single-span items.
            // The staggered branch reads the real span index instead.
            getGridItemOffsets(outRect, itemPosition, itemPosition % spanCount, spanCount, parent.getAdapter().getItemCount());
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            getGridItemOffsets(outRect, itemPosition, spanIndex, spanCount, parent.getAdapter().getItemCount());
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if(((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == OrientationHelper.HORIZONTAL){
                if(itemPosition == 0) {
                    outRect.left = horizontalPadding;
                }
                if(itemPosition == parent.getAdapter().getItemCount() - 1){
                    outRect.right = horizontalPadding;
                }
            } else{
                if(itemPosition == 0) {
                    outRect.top = verticalPadding;
                }
                if(itemPosition == parent.getAdapter().getItemCount() - 1){
                    outRect.bottom = verticalPadding;
                }
                // Every item in a vertical list gets horizontal padding on both sides, the list's
                // left and right edges.
                outRect.left = horizontalPadding;
                outRect.right = horizontalPadding;
            }
        }
    }

    /**
     * The first spanCount positions get top padding, the positions of the last row get bottom
     * padding, the first column gets left and the last column gets right. For example, with 2
     * spans and 5 items, positions 0 and 1 get top padding and position 4 gets bottom padding.
     */
    private void getGridItemOffsets(Rect outRect, int itemPosition, int spanIndex, int spanCount, int itemCount) {
        if (itemPosition < spanCount){
            outRect.top = verticalPadding;
        }

        int lastRowCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        if(itemPosition >= itemCount - lastRowCount){
            outRect.bottom = verticalPadding;
        }

        if(spanIndex == 0){
            outRect.left = horizontalPadding;
        }

        if(spanIndex == spanCount - 1){
            outRect.right = horizontalPadding;
        }
    }
}
