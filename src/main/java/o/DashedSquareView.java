/*
 * Draws a square outline in white, with a side equal to the canvas height and a stroke width of
 * ScreenUtils.dpToPx(5). The dash pattern is worked out from that height on the first draw. The
 * Handler resets the paint to white and redraws the view whenever it gets any message.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class DashedSquareView extends View {
    /**
     * Per instance, so each view draws its square with its own measured size.
     */
    private int squareSize = 0;
    /**
     * Set after the first draw, so the size and dash pattern are worked out only once and later
     * height changes don't update them.
     */
    private boolean dashInitialized;
    public Paint paint;
    public Handler handler;

    public DashedSquareView(Context context) {
        super(context);
        init();
    }

    public DashedSquareView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public DashedSquareView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(5.0f));
        paint.setColor(Color.WHITE);
        // The no-argument Handler binds to the Looper of the thread that builds the view, so the
        // view must be created on a thread that has one.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                if (paint != null) {
                    paint.setColor(Color.WHITE);
                }
                invalidate();
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0);
        if (!dashInitialized) {
            squareSize = canvas.getHeight();
            // The intervals use integer division. For a height of 100 they are 25, 50, 50, 50, 50,
            // 50, 50, 50. For a height of 102, squareSize / 4 * 2 is 50, so each gap becomes 52.
            paint.setPathEffect(new DashPathEffect(new float[]{(float) (squareSize / 4), (float) (squareSize - (squareSize / 4 * 2)), (float) (squareSize / 4 * 2), (float) (squareSize - (squareSize / 4 * 2)), (float) (squareSize / 4 * 2), (float) (squareSize - (squareSize / 4 * 2)), (float) (squareSize / 4 * 2), (float) (squareSize - (squareSize / 4 * 2))}, 0.0f));
            this.dashInitialized = true;
        }
        canvas.drawRect(0.0f, 0.0f, (float) squareSize, (float) squareSize, paint);
    }
}
