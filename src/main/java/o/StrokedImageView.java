package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView that draws a rectangular outline over its image. Every constructor calls initPaint, so
 * the stroke paint exists before onDraw uses it.
 */
public class StrokedImageView extends ImageView {
    private Paint strokePaint;

    public StrokedImageView(Context context) {
        super(context);
        initPaint();
    }

    public StrokedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StrokedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        // Set stroke color based on API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later the theme-aware getColor is used with a null theme; older levels fall
            // back to the one-argument form.
            strokePaint.setColor(getResources().getColor(android.R.color.white, null));
        } else {
            strokePaint.setColor(getResources().getColor(android.R.color.white));
        }
        
        strokePaint.setStyle(Paint.Style.STROKE);
        // Converts 2dp to pixels using the display density; at density 3.0 this gives a 6px
        // stroke.
        float strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2.0F,       // 2dp stroke width
                getResources().getDisplayMetrics()
        );
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the outline lands on top of it.
        super.onDraw(canvas);
        // Strokes are centred on the path, so insetting by half the width keeps the whole line
        // inside the view; a 6px stroke gives inset 3, putting its outer edge at 0.
        float inset = strokePaint.getStrokeWidth() / 2f;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, strokePaint);
    }

}
