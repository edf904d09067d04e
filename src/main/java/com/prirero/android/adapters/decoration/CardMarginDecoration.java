/*
 * Reserves an even margin around elevated cards in a RecyclerView, using the blocks adapter to
 * tell which positions are elevated and the layout manager to decide which sides get space. Both
 * grid types share one split of the margin across columns. Linear lists give the leading edge to
 * the first item only and the trailing edge to every item, so each gap equals one margin.
 */
package com.prirero.android.adapters.decoration;

import o.App;
import android.graphics.Rect;
import android.view.View;

import com.prirero.copaa17.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;

import common.NonAdapterView;

/**
 * Adds padding between elevated cards in recycler view.
 */
public class CardMarginDecoration extends RecyclerView.ItemDecoration {
    private BlocksListRecyclerAdapter adapter;
    /**
     * Read from App.instance when the decoration is built, so the application instance must
     * already exist at that point.
     */
    private int cardMargin = (int) App.instance.getResources().getDimension(R.dimen.card_margin);

    public CardMarginDecoration(BlocksListRecyclerAdapter blocksListRecyclerAdapter){
        adapter = blocksListRecyclerAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);

        // Views outside the adapter skip the margin only when they are NonAdapterView; other such
        // views fall through with position NO_POSITION.
        if (itemPosition == RecyclerView.NO_POSITION) {
            // not an adapter view
            if (view instanceof NonAdapterView) {
                return;
            }
        } else if (!adapter.isElevated(itemPosition)) {
            return;
        }

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            getGridItemOffsets(outRect, itemPosition, itemPosition % spanCount, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            getGridItemOffsets(outRect, itemPosition, spanIndex, spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if(((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == OrientationHelper.HORIZONTAL){
                outRect.top = cardMargin;
                outRect.bottom = cardMargin;
                if(itemPosition == 0){
                    outRect.left = cardMargin;
                }
                outRect.right = cardMargin;
            } else {
                outRect.left = cardMargin;
                outRect.right = cardMargin;
                if(itemPosition == 0){
                    outRect.top =cardMargin;
                }
                outRect.bottom = cardMargin;
            }
        }
    }

    private void getGridItemOffsets(Rect outRect, int itemPosition, int spanIndex, int spanCount) {
        // Splits the margin so each column gap adds up to one margin and both outer edges get a
        // full one. With a margin of 16 and 2 spans, column 0 gets left 16 and right 8, and column
        // 1 gets left 8 and right 16.
        outRect.left = cardMargin * (spanCount - spanIndex) / spanCount;
        outRect.right = cardMargin * (spanIndex + 1) / spanCount;

        // Only the first row gets a top margin, and every row gets a bottom margin, so each row
        // gap stays one margin.
        if (itemPosition < spanCount) {
            outRect.top = cardMargin;
        }
        outRect.bottom = cardMargin;
    }
}
