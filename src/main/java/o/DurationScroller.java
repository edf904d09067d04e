/*
 * scrollFactor must be set before a scroll starts, since startScroll applies it once to the
 * duration it is given.
 */
package o;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The pager's scroller, with each scroll's duration multiplied by scrollFactor. */
public class DurationScroller extends Scroller {
    public double scrollFactor = 1.0d;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is cut to an int: 250 ms at factor 1.5 gives 375, and at 0.5 gives 125.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
