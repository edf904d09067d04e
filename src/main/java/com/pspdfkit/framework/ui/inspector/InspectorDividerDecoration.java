/*
 * Draws the theme's list divider for a property inspector. The drawable is read once from
 * android.R.attr.listDivider when the decoration is built. getItemOffsets reserves the divider's
 * height below every divided, separated or bordered item. onDrawOver paints the divider only under
 * the first item, and only when the inspector holds more than one item.
 */
package com.pspdfkit.framework.ui.inspector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.pspdfkit.ui.inspector.PropertyInspector;

import internal.BorderedInspectorView;
import internal.DividedInspectorView;
import internal.PropertyInspectorView;
import internal.SeparatedInspectorView;

public class InspectorDividerDecoration extends PropertyInspector.ItemDecoration {
    private Drawable divider;

    public InspectorDividerDecoration(Context context, AttributeSet attributeSet) {
        // The theme may define no listDivider, so the drawable can be null; both overrides check
        // for that before using it.
        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.listDivider});
        this.divider = styledAttributes.getDrawable(0);
        // A TypedArray must be recycled after use; the drawable was already taken out of it.
        styledAttributes.recycle();
    }

    // Only these item types get a divider below them.
    private boolean shouldDrawDivider(PropertyInspectorView itemView) {
        return (itemView instanceof DividedInspectorView) || (itemView instanceof SeparatedInspectorView) || (itemView instanceof BorderedInspectorView);
    }

    @Override
    public void getItemOffsets(Rect rect, PropertyInspectorView itemView, PropertyInspector propertyInspector) {
        super.getItemOffsets(rect, itemView, propertyInspector);
        if (this.divider != null && shouldDrawDivider(itemView)) {
            // This assigns rather than adds to the bottom offset, so the gap equals the divider
            // height; for example, a 2px divider leaves exactly 2px below the item.
            rect.bottom = this.divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, PropertyInspector propertyInspector) {
        if (this.divider != null) {
            int paddingLeft = propertyInspector.getPaddingLeft();
            int width = propertyInspector.getWidth();
            int paddingRight = propertyInspector.getPaddingRight();
            // A single-item inspector gets no drawn divider, although getItemOffsets may still
            // have reserved space below that item.
            if (propertyInspector.inspectorViews.size() > 1) {
                PropertyInspectorView firstItem = propertyInspector.inspectorViews.get(0);
                if (shouldDrawDivider(firstItem)) {
                    int bottom = firstItem.getView().getBottom();
                    // The divider spans the inspector's inner width, starting at the first item's
                    // bottom edge; for example, width 400 with 16 padding on each side gives left
                    // 16 and right 384.
                    this.divider.setBounds(paddingLeft, bottom, width - paddingRight, this.divider.getIntrinsicHeight() + bottom);
                    this.divider.draw(canvas);
                    return;
                }
                return;
            }
            return;
        }
        // The superclass drawing runs only when no divider drawable is available.
        super.onDrawOver(canvas, propertyInspector);
    }
}
