/*
 * Coordinator layout behavior that lays out a child and then applies a vertical offset through a
 * ViewOffsetHelper created at the first layout. Offsets requested before that layout are kept and
 * applied once the helper exists.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V>
{
    private OffsetHelpers.ViewOffsetHelper viewOffsetHelper;
    /**
     * Offset requested while no helper existed; zero means nothing pending.
     */
    private int pendingOffset;
    
    public ViewOffsetBehavior() {
        super();
        this.pendingOffset = 0;
    }
    
    public ViewOffsetBehavior(final Context context, final AttributeSet set) {
        super(context, set);
        this.pendingOffset = 0;
    }
    
    @Override
    public boolean onLayoutChild(final CoordinatorLayout coordinatorLayout, final V v, final int n) {
        // Layout must run first so the recorded top and left reflect the new position.
        this.layoutChild(coordinatorLayout, v, n);
        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = new OffsetHelpers.ViewOffsetHelper(v);
        }
        final OffsetHelpers.ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        // Records the laid-out position as the base that offsets are applied relative to.
        viewOffsetHelper.layoutTop = viewOffsetHelper.view.getTop();
        viewOffsetHelper.layoutLeft = viewOffsetHelper.view.getLeft();
        this.viewOffsetHelper.applyOffsets();
        final int pendingOffset = this.pendingOffset;
        // The pending value is cleared even if vertical offsets are disabled, so it is applied at
        // most once.
        if (pendingOffset != 0) {
            final OffsetHelpers.ViewOffsetHelper helper = this.viewOffsetHelper;
            if (helper.verticalOffsetEnabled && helper.offset != pendingOffset) {
                helper.offset = pendingOffset;
                helper.applyOffsets();
            }
            this.pendingOffset = 0;
        }
        return true;
    }
    
    protected void layoutChild(final CoordinatorLayout coordinatorLayout, final V v, final int n) {
        coordinatorLayout.onLayoutChild(v, n);
    }
    
    /**
     * Returns true only when the offset actually changed and was applied; before the first layout
     * the value is stored and false is returned.
     */
    public boolean setTopAndBottomOffset(final int n) {
        final OffsetHelpers.ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        if (viewOffsetHelper != null) {
            if (viewOffsetHelper.verticalOffsetEnabled && viewOffsetHelper.offset != n) {
                viewOffsetHelper.offset = n;
                viewOffsetHelper.applyOffsets();
                return true;
            }
            return false;
        }
        this.pendingOffset = n;
        return false;
    }
    
    public int getTopAndBottomOffset() {
        final OffsetHelpers.ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        int offset;
        if (viewOffsetHelper != null) {
            offset = viewOffsetHelper.offset;
        }
        else {
            // Before the first layout this returns 0, even if an offset is pending.
            offset = 0;
        }
        return offset;
    }
}
