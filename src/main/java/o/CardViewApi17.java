package o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Swaps in a process-wide drawer through the static getChildTop.read.
 */
public class CardViewApi17 extends ensureContentInsets
{
    // Installs a round-rect drawer that uses the canvas's own rounded rectangle.
    @Override
    public void write() {
        getChildTop.read = new getChildTop.read() {
            @Override
            public void RemoteActionCompatParcelizer(final Canvas canvas, final RectF rectF, final float n, final Paint paint) {
                // Passing the same value for both radii gives circular corners.
                canvas.drawRoundRect(rectF, n, n, paint);
            }
        };
    }
}
