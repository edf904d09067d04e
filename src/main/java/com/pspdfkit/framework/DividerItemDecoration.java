/*
 * Draws a divider drawable between the items of a RecyclerView laid out by a LinearLayoutManager.
 * The constructor reads the drawable from a styled attribute. getItemOffsets reserves the
 * divider's thickness before every item except adapter position 0: at the top in vertical lists,
 * at the left otherwise. onDrawOver then paints the dividers over the children. With no drawable,
 * nothing is reserved or drawn. Any other layout manager makes both methods throw
 * IllegalStateException.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerItemDecoration(Context context, AttributeSet attributeSet) {
        // Reads a single styled attribute as the divider drawable, then recycles the TypedArray as
        // required once its values have been read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{16843284});
        this.divider = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
    }

    private int getListOrientation(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Position 0 gets no offset, so no gap appears above the first item. Views with a negative
        // adapter position, such as ones being removed, get none either.
        if (this.divider != null && recyclerView.getChildAdapterPosition(view) > 0) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, so the gap goes on top. Horizontal
            // lists get it on the left instead.
            if (getListOrientation(recyclerView) == 1) {
                rect.top = this.divider.getIntrinsicHeight();
            } else {
                rect.left = this.divider.getIntrinsicWidth();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (this.divider == null) {
            super.onDrawOver(canvas, recyclerView, state);
            return;
        }
        // The index starts at 1 in both branches, so the first visible child never gets a leading
        // divider.
        int i = 1;
        if (getListOrientation(recyclerView) == 1) {
            int paddingLeft = recyclerView.getPaddingLeft();
            int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
            int childCount = recyclerView.getChildCount();
            // With exactly one child, no between-item divider is drawn; a divider is drawn only
            // along that child's bottom edge, inside its bounds.
            if (childCount == 1) {
                View childAt = recyclerView.getChildAt(0);
                int bottom = childAt.getBottom();
                int intrinsicHeight = this.divider.getIntrinsicHeight();
                this.divider.setBounds(paddingLeft, bottom - intrinsicHeight, width, bottom);
                this.divider.draw(canvas);
                return;
            }
            while (i < childCount) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                int intrinsicHeight = this.divider.getIntrinsicHeight();
                // The divider starts at the child's top minus its top margin and spans the padded
                // width.
                int top = child.getTop() - layoutParams.topMargin;
                this.divider.setBounds(paddingLeft, top, width, top + intrinsicHeight);
                this.divider.draw(canvas);
                // The last visible child also gets a divider along the inside of its bottom edge,
                // closing off the list.
                if (i == childCount - 1) {
                    int bottom = child.getBottom();
                    this.divider.setBounds(paddingLeft, bottom - intrinsicHeight, width, bottom);
                    this.divider.draw(canvas);
                }
                i++;
            }
            return;
        }
        // Horizontal lists draw a divider at each child's left edge minus its left margin,
        // spanning the padded height. This branch has no trailing divider and no single-child
        // case.
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight();
        int paddingBottom = recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        while (i < childCount) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int intrinsicWidth = this.divider.getIntrinsicWidth();
            int left = child.getLeft() - layoutParams.leftMargin;
            this.divider.setBounds(left, paddingTop, left + intrinsicWidth, height - paddingBottom);
            this.divider.draw(canvas);
            i++;
        }
    }
}
