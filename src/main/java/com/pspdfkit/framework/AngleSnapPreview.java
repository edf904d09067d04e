/*
 * Snaps a dragged point onto a 45-degree diagonal through a start point and draws a dashed guide
 * line along that diagonal. The constructor builds one stroke Paint from the annotation theme
 * (colour, width) and the configuration's dash pattern, and keeps the snap tolerance and line
 * extension. snapToAngle moves the point in place and rebuilds the shared Path, which drawPreview
 * strokes only while it is non-empty. clearPath empties the Path so the guide disappears.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.pspdfkit.configuration.PdfConfiguration;

public class AngleSnapPreview {
    private final float gapWidth;
    private Path path = new Path();
    private final Paint strokePaint;
    private final float snapTolerance;

    public AngleSnapPreview(PdfConfiguration pdfConfiguration) {
        AnnotationThemeConfiguration annotationThemeConfiguration = ViewUtils.getAnnotationThemeConfiguration2();
        this.snapTolerance = pdfConfiguration.getAngleSnapTolerance();
        this.gapWidth = annotationThemeConfiguration.angleSnapLineExtension;
        this.strokePaint = new Paint();
        this.strokePaint.setColor(annotationThemeConfiguration.angleSnapLineColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(annotationThemeConfiguration.angleSnapLineWidth);
        // The configured dash lengths are copied into the float array that DashPathEffect takes,
        // with a phase of zero.
        float[] intervals = new float[pdfConfiguration.getDashPattern().size()];
        for (int i = 0; i < intervals.length; i++) {
            intervals[i] = pdfConfiguration.getDashPattern().get(i).floatValue();
        }
        this.strokePaint.setPathEffect(new DashPathEffect(intervals, 0.0f));
    }

    public void clearPath() {
        this.path.reset();
    }

    // Snaps the point onto the diagonal through the start point when it is close enough,
    // and records a guide line between both points.
    public PointF snapToAngle(float startX, float startY, PointF point, float scale) {
        // The tolerance is in screen units, so dividing by the zoom scale gives page units. A zero
        // tolerance disables snapping and leaves the Path unchanged.
        float tolerance = this.snapTolerance / scale;
        if (tolerance == 0.0f) {
            return point;
        }
        float dx = point.x - startX;
        float dy = point.y - startY;
        // The point snaps when |dx| and |dy| differ by less than the tolerance. For example, start
        // (0,0), point (10,9), tolerance 2 gives a difference of 1 < 2, so max is 10 and the point
        // becomes (10,10). A zero dx or dy counts as negative.
        if (Math.abs(Math.abs(dx) - Math.abs(dy)) < tolerance) {
            float max = Math.max(Math.abs(dx), Math.abs(dy));
            point.x = startX + (max * (dx > 0.0f ? 1.0f : -1.0f));
            point.y = startY + (max * (dy > 0.0f ? 1.0f : -1.0f));
            float endX = point.x;
            float endY = point.y;
            // The guide is extended by gapWidth/scale past both ends on each axis, pushing the
            // start back and the end forward along the line's direction.
            float extension = this.gapWidth / scale;
            if (extension > 0.0f) {
                float offsetX = extension * (startX < endX ? 1.0f : -1.0f);
                startX -= offsetX;
                endX += offsetX;
                float offsetY = extension * (startY < endY ? 1.0f : -1.0f);
                startY -= offsetY;
                endY += offsetY;
            }
            this.path.reset();
            this.path.moveTo(startX, startY);
            this.path.lineTo(endX, endY);
        } else {
            this.path.reset();
        }
        return point;
    }

    public void drawPreview(Canvas canvas) {
        if (this.path.isEmpty()) {
            return;
        }
        canvas.drawPath(this.path, this.strokePaint);
    }
}
