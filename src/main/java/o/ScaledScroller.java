/*
 * Scroller that multiplies the duration passed to the five-argument startScroll by scaleFactor.
 */
package o;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class ScaledScroller extends Scroller {
    /**
     * Starts at 1.0, which leaves durations unchanged; 2.0 doubles them.
     */
    double scaleFactor;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.scaleFactor = 1.0d;
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The cast truncates, so 333 ms at 0.5 becomes 166 ms.
        super.startScroll(startX, startY, dx, dy, (int) (((double) duration) * this.scaleFactor));
    }
}
