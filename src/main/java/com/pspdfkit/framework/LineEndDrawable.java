/*
 * Draws a preview of a line style: a horizontal line with the given start and end line ends,
 * border style and border effect, or a crossed-out circle when the border style is NONE.
 * onBoundsChange places the line and builds a rounded highlight path from the bounds.
 * onStateChange records whether the drawable is selected. draw reads both: when selected, it fills
 * the highlight in the base colour and strokes in a theme contrast colour. The line's position is
 * set only in onBoundsChange.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.LineEndType;

import shared.BorderConfig;
import shared.Pair;

public class LineEndDrawable extends Drawable {
    /**
     * This matrix is shared by all instances and passed to the renderer, so the line coordinates
     * from onBoundsChange are drawn unchanged in drawable pixels.
     */
    private static final Matrix identityMatrix = new Matrix();
    private final Path clipPath;
    private final Context context;
    private final int color;
    private final LineEndType endLineEnd;
    private final Paint fillPaint;
    private final BorderConfig borderConfig;
    private boolean selected;
    private final LineShapeState shapeRenderer;
    private Paint strokePaint;
    private final float strokeWidth;
    private final LineEndType startLineEnd;
    /**
     * startInset is an 8dp horizontal margin for the line's ends. strokeInset is a 2dp inset for
     * the highlight rectangle, and it is also scaled to set the circle's margin.
     */
    private final int startInset;
    private final int strokeInset;

    public LineEndDrawable(Context context, int color, float strokeWidth, BorderConfig borderConfig, LineEndType startLineEnd, LineEndType endLineEnd) {
        this.context = context;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.borderConfig = borderConfig;
        this.startLineEnd = startLineEnd;
        this.endLineEnd = endLineEnd;
        this.strokePaint = PaintUtils.createStrokePaint();
        LineShapeState lineShapeState = new LineShapeState();
        this.shapeRenderer = lineShapeState;
        lineShapeState.setColor(color);
        lineShapeState.setThickness(strokeWidth);
        lineShapeState.setLineEnds(new Pair<>(startLineEnd, endLineEnd));
        lineShapeState.setBorderConfig(borderConfig);
        // applyDimension with unit 1 (dip) and value 1 gives the pixels per dp, which the renderer
        // uses as its density.
        lineShapeState.setDensity(TypedValue.applyDimension(1, 1.0f, context.getResources().getDisplayMetrics()));
        this.clipPath = new Path();
        this.startInset = ViewUtils.dpToPx(context, 8);
        this.strokeInset = ViewUtils.dpToPx(context, 2);
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        // The contrast colour is recomputed on every draw. The highlight is filled first so the
        // line or circle is painted on top of it.
        if (this.selected) {
            int themeContrastColor = ViewUtils.getThemeContrastColor(this.context, this.color);
            this.shapeRenderer.setColor(themeContrastColor);
            this.strokePaint.setColor(themeContrastColor);
            canvas.drawPath(this.clipPath, this.fillPaint);
        } else {
            this.strokePaint.setColor(this.color);
            this.shapeRenderer.setColor(this.color);
        }
        if (this.borderConfig.borderStyle == BorderStyle.NONE) {
            // No border: draw a crossed-out circle instead of the line.
            this.strokePaint.setStrokeWidth(this.strokeWidth * 2.0f);
            float centerX = getBounds().width() / 2;
            float centerY = getBounds().height() / 2;
            // The radius is half the width minus eight times strokeInset. For example, at width
            // 200 px and strokeInset 4 px: 100 - 32 = 68.
            float radius = (getBounds().width() / 2) - (this.strokeInset << 3);
            canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
            // sin(π/4)·r places both ends of the diagonal on the circle. With r = 68, the offset
            // is about 48.1, so the stroke runs from (cx-48.1, cy-48.1) to (cx+48.1, cy+48.1).
            float offset = (float) (Math.sin(0.7853981633974483d) * radius);
            canvas.drawLine(centerX - offset, centerY - offset, centerX + offset, centerY + offset, this.strokePaint);
            return;
        }
        this.shapeRenderer.draw(canvas, this.strokePaint, null, identityMatrix, 1.0f);
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public boolean isStateful() {
        return true;
    }

    @Override // android.graphics.drawable.Drawable
    public Drawable mutate() {
        // mutate returns a fresh instance built from the same constructor values, so bounds and
        // the selected flag are not carried over.
        return new LineEndDrawable(this.context, this.color, this.strokeWidth, this.borderConfig, this.startLineEnd, this.endLineEnd);
    }

    @Override // android.graphics.drawable.Drawable
    protected void onBoundsChange(Rect rect) {
        // Empty or negative bounds are ignored, and the previous line and highlight layout stay in
        // place.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        int inset = this.startInset;
        float height = rect.height() / 2.0f;
        // With the cloudy effect, the line's y moves down by intensity × 4.25. For example, at
        // intensity 2 a 40 px-high drawable puts the line at 20 + 8.5 = 28.5.
        if (this.borderConfig.borderEffect == BorderEffect.CLOUDY) {
            height += this.shapeRenderer.getBorderEffectIntensity() * 4.25f;
        }
        // The line spans from startInset to width - startInset at the computed height.
        this.shapeRenderer.setLine(inset, height, rect.width() - inset, height);
        this.clipPath.reset();
        Path path = this.clipPath;
        float f = this.strokeInset;
        // The highlight is the bounds inset by strokeInset on every side, with 4 px rounded
        // corners. draw fills it only while selected.
        path.addRoundRect(new RectF(f, f, rect.width() - this.strokeInset, rect.height() - this.strokeInset), 4.0f, 4.0f, Path.Direction.CW);
        this.clipPath.setFillType(Path.FillType.EVEN_ODD);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    protected boolean onStateChange(int[] state) {
        boolean isSelected;
        int length = state.length;
        boolean changed = false;
        int i = 0;
        // Scans the state set for the one state value this code treats as selected. The flag is
        // false if that value is absent.
        while (true) {
            if (i >= length) {
                isSelected = false;
                break;
            }
            if (state[i] == 16842913) {
                isSelected = true;
                break;
            }
            i++;
        }
        // Returns true only when the selection flips, which tells the caller the appearance
        // changed.
        if (isSelected != this.selected) {
            changed = true;
        }
        this.selected = isSelected;
        return changed;
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
