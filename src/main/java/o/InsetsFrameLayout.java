/*
 * FrameLayout that applies system window insets through the default handling but returns false, so
 * the insets are not marked as consumed.
 */
package o;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InsetsFrameLayout extends FrameLayout {
    public InsetsFrameLayout(Context context) {
        super(context);
    }

    public InsetsFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InsetsFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected boolean fitSystemWindows(Rect rect) {
        // Below Lollipop, super receives a copy of the Rect, so any change it makes does not reach
        // the caller's Rect.
        super.fitSystemWindows(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? new Rect(rect) : rect);
        return false;
    }
}
