/*
 * A horizontal LinearLayout that, when equalizeWidths is set, shares the row's free width evenly
 * among its SpacerView children after the normal measure pass. It keeps its own list of children,
 * filled by addView(View) and trimmed by onViewRemoved. onMeasure sums the widths and margins of
 * the other children, subtracts them from the inner width, and divides what is left by the number
 * of spacers. It then sets each spacer to that width, resets the other children to wrap content,
 * and measures them again.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EqualWidthLinearLayout extends LinearLayout {
    /**
     * Lists views passed to addView(View), in insertion order. Views added through other addView
     * overloads, such as inflation with layout params, are not listed and take no part in the
     * width split.
     */
    public final List<View> childViews = new ArrayList();
    /**
     * Off by default; while false, onMeasure keeps the plain LinearLayout result.
     */
    public boolean equalizeWidths = false;
    /**
     * The last per-spacer width in pixels, stored each time equalizing runs; it is 0 when there
     * are no spacers or no free width.
     */
    private int spacerWidth = 0;

    /**
     * Marker type: onMeasure gives instances a share of the free width, and counts every other
     * child as occupied width.
     */
    public static final class SpacerView extends View {
        public SpacerView(Context context) {
            super(context);
        }

        public SpacerView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }
    }

    /**
     * This is not a SpacerView, so onMeasure counts its measured width as occupied width instead
     * of resizing it.
     */
    public static final class MinWidthSpacer extends View {
        public MinWidthSpacer(Context context, int minWidth) {
            super(context);
            setMinimumWidth(minWidth);
        }
    }

    public EqualWidthLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Spacing is only computed along the width, so the row is fixed to horizontal.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override // android.view.ViewGroup, android.view.ViewManager
    public void addView(View view) {
        this.childViews.add(view);
        super.addView(view);
    }

    @Override // android.view.ViewGroup
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Keeps childViews in step with the real children, so a removed view no longer counts
        // toward the split.
        this.childViews.remove(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // The normal pass runs first, so the children and this layout already have measured widths
        // for the loop below to read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.equalizeWidths) {
            List<View> list = this.childViews;
            if (list == null || list.isEmpty() || !this.equalizeWidths) {
                width = 0;
            } else {
                int measuredWidth = getMeasuredWidth();
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                // Keeps 10dp, converted to pixels, out of the width that can be shared.
                int reservedWidth = (int) ScreenUtils.dpToPx(10.0f);
                int spacerCount = 0;
                int occupiedWidth = 0;
                for (View view : this.childViews) {
                    if (view instanceof SpacerView) {
                        spacerCount++;
                    } else {
                        occupiedWidth += view.getMeasuredWidth();
                        // Horizontal margins count as occupied space along with the measured
                        // width.
                        ViewGroup.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        if (marginLayoutParams != null) {
                            occupiedWidth += marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                        }
                    }
                }
                // The free width is shared evenly by the spacer views.
                if (spacerCount != 0) {
                    // Example: measured width 1000, padding 20 and 20, reserve 30 and occupied 530
                    // gives 1000-40-30=930, then 930-530=400 left, which is 133 per spacer for 3
                    // spacers (integer division drops the remainder).
                    width = (measuredWidth - (paddingLeft + paddingRight)) - reservedWidth;
                    int remainingWidth = width - occupiedWidth;
                    width = remainingWidth / spacerCount;
                    if (remainingWidth < 0) {
                        // If the content is wider than the space, there is nothing to share, so
                        // the spacers get 0 instead of a negative width.
                        width = 0;
                    }
                }
            }
            this.spacerWidth = width;
            // With a width of 0 this block is skipped, so the spacers keep their previous layout
            // width.
            if (width != 0) {
                for (View child : this.childViews) {
                    if (child instanceof SpacerView) {
                        if (child.getParent() == null) {
                            // A listed spacer with no parent is put back at the front of the row
                            // through super.addView, so it is not added to childViews a second
                            // time.
                            super.addView(child, 0);
                        }
                        ((LinearLayout.LayoutParams) child.getLayoutParams()).width = this.spacerWidth;
                        // Setting the minimum width as well as the layout width keeps the
                        // unspecified measure below from shrinking the spacer.
                        child.setMinimumWidth(this.spacerWidth);
                    } else {
                        ViewGroup.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                        if (layoutParams != null) {
                            // Other children go back to wrap content so they take only their own
                            // width.
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }
                    // A spec of 0 means UNSPECIFIED with size 0, so each child re-measures at its
                    // own wanted size; this layout's measured size from the super call is left
                    // unchanged.
                    child.measure(0, 0);
                }
            }
        }
    }
}
