/*
 * Draws a line or polyline annotation on a canvas, with an optional shape at each end. onDraw
 * takes the stored points and calls computeLineEnd for the first and last segments. That gives
 * each end's angle and, for some end types, an end point shifted along the line. It then builds
 * linePath, either directly or through LineEndHelper.createLinePath when a path style is set, and
 * strokes it, scaled by relativeScale when that is not 1. drawLineEnd then places each end shape
 * at the original end point. linePath, strokePath and transformMatrix are reused on every draw
 * rather than allocated each time.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.LineEndType;

import java.util.ArrayList;
import java.util.List;

import internal.LineEndPair;
import internal.RenderOptions;

public class LineAnnotationRenderer extends BaseAnnotationRenderer {

    protected final Path linePath = new Path();
    private final Path strokePath = new Path();

    private final Matrix transformMatrix = new Matrix();

    /**
     * onDraw reads both members of this pair on every draw; the no-argument constructor sets both
     * to NONE.
     */
    private LineEndPair<LineEndType, LineEndType> lineEndTypes;

    private float lineWidth = 1.75f;
    /**
     * onScaleChanged recomputes this value, so 12 is used only until the first scale change.
     */
    private float arrowSize = 12;

    public LineAnnotationRenderer() {
        this(0, 0, 1, 1, RenderOptions.DEFAULT, LineEndPair.of(LineEndType.NONE, LineEndType.NONE));
    }

    public void setLineEndTypes(LineEndPair<LineEndType, LineEndType> lineEndTypes) {
        this.lineEndTypes = lineEndTypes;
    }

    public LineEndPair<LineEndType, LineEndType> getLineEndTypes() {
        return lineEndTypes;
    }

    public LineAnnotationRenderer(int pageIndex, int pageRotation, float pageScaleX, float pageScaleY, @NonNull RenderOptions renderOptions,
                                  @NonNull LineEndPair<LineEndType, LineEndType> lineEndTypes) {
        super(pageIndex, pageRotation, pageScaleX, pageScaleY, renderOptions);

        this.lineEndTypes = lineEndTypes;
    }

    /**
     * These hold the output of computeLineEnd; onDraw copies them into locals after each call,
     * because the call for the end overwrites the values computed for the start.
     */
    private float lineEndAngle, lineEndX, lineEndY;

    private void computeLineEnd(LineEndType type, PointF lineEnd, PointF prevLineEnd) {
        lineEndX = lineEnd.x;
        lineEndY = lineEnd.y;

        float cpe2X = prevLineEnd.x;
        float cpe2Y = prevLineEnd.y;

        // For NONE the angle stays 0 and the end point stays where it was given.
        lineEndAngle = 0.0f;
        if (type == LineEndType.NONE) {
            return;
        }

        float offsetB = com.pspdfkit.framework.LineEndHelper.calculateLineEndSize(lineEnd, prevLineEnd, strokeWidth, lineWidth, arrowSize);
        // Keep the direction vector from collapsing on either axis.
        if (lineEndX == cpe2X) cpe2X += 0.01f;
        if (lineEndY == cpe2Y) cpe2Y += 0.01f;
        // Example: end (0,0) and neighbour (3,4) give a length of 5 and a direction of (0.6, 0.8),
        // pointing from the end into the line. The angle is atan2(-4, 3), about -0.93 rad, because
        // the y difference is negated. With offsetB 10, the shifted end becomes (6, 8). The 0.001
        // floor keeps the division finite.
        float slope_S = (float) Math.sqrt(Math.pow(cpe2X - lineEndX, 2) + Math.pow(cpe2Y - lineEndY, 2));
        if (slope_S <= 0.001f) slope_S = 0.001f;
        float directionX = (cpe2X - lineEndX) / slope_S;
        float directionY = (cpe2Y - lineEndY) / slope_S;
        lineEndAngle = (float) Math.atan2(lineEndY - cpe2Y, cpe2X - lineEndX);

        // Ordinals 0, 4, 6 and 9 keep the end at the given point. Every other type moves it
        // offsetB units toward the neighbouring point, so the stroked line is shorter at that end.
        switch (type.ordinal()) {
            case 0:
            case 4:
            case 6:
            case 9:
                // Do not move the end point.
                lineEndX = lineEnd.x;
                lineEndY = lineEnd.y;
                break;
            default:
                // Move the end point along the line direction by offsetB.
                lineEndX = lineEnd.x + offsetB * directionX;
                lineEndY = lineEnd.y + offsetB * directionY;
                break;
        }
    }

    private void drawLineEnd(Canvas canvas, Paint strokePaint, Paint fillPaint, float relativeScale, LineEndType lineEndType, PointF lineEndPoint, float size, float lineAngle) {
        if (points.size() < 2) {
            return;
        }

        Path lineEndPath = com.pspdfkit.framework.LineEndHelper.createLineEndPath(lineEndType, strokeWidth, size, linePath, transformMatrix);

        // setScale first replaces whatever the shared matrix held before; the end shape is then
        // scaled by relativeScale, rotated by lineAngle converted to degrees, and moved to the
        // scaled end point.
        transformMatrix.setScale(relativeScale, relativeScale);
        transformMatrix.postRotate((float) Math.toDegrees(lineAngle));
        transformMatrix.postTranslate(lineEndPoint.x * relativeScale, lineEndPoint.y * relativeScale);
        ViewUtils.copyPathTransformed(lineEndPath, strokePath, transformMatrix);

        // The paint's path effect and cap are saved, set to none and square for the end shape, and
        // restored afterwards, so a dashed line still gets solid end shapes and the caller's paint
        // comes back unchanged.
        PathEffect pathEffect = strokePaint.getPathEffect();
        Paint.Cap strokeCap = strokePaint.getStrokeCap();
        strokePaint.setPathEffect(null);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        if (fillPaint != null) {
            // Only some line end types are filled.
            int ordinal = lineEndType.ordinal();
            // Fill is drawn only for ordinals 1, 2, 3, 5 and 8, only with a non-null fill paint
            // that is not fully transparent, and before the stroke, so the outline stays on top.
            if (ordinal == 1 ||
                    ordinal == 2 ||
                    ordinal == 3 ||
                    ordinal == 5 ||
                    ordinal == 8) {
                if (fillPaint.getColor() != Color.TRANSPARENT) {
                    canvas.drawPath(strokePath, fillPaint);
                }
            }
        }

        canvas.drawPath(strokePath, strokePaint);

        strokePaint.setPathEffect(pathEffect);
        strokePaint.setStrokeCap(strokeCap);
    }

    @Override
    protected void onScaleChanged(Matrix pageMatrix, float relativeScale) {
        super.onScaleChanged(pageMatrix, relativeScale);
        // The stored size is the value convertToViewSize derives from 12 and the page matrix,
        // divided by relativeScale; for example, a converted 24 at relativeScale 2 stores 12.
        arrowSize = DisplayScaleUtils.convertToViewSize(12f, pageMatrix) / relativeScale;
    }

    @Override
    protected void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint, float relativeScale) {
        // Fewer than two points cannot form a segment, so nothing is drawn.
        if (points.size() < 2) {
            return;
        }

        // With exactly two points, canvasStartEndPoint and canvasEndPoint are the same object, and
        // so are canvasEndEndPoint and canvasStartPoint.
        final PointF canvasStartPoint = points.get(0);
        final PointF canvasStartEndPoint = points.get(1);
        final PointF canvasEndEndPoint = points.get(points.size() - 2);
        final PointF canvasEndPoint = points.get(points.size() - 1);

        computeLineEnd(lineEndTypes.start, canvasStartPoint, canvasStartEndPoint);
        float startX = lineEndX;
        float startY = lineEndY;
        float startAngle = lineEndAngle;
        computeLineEnd(lineEndTypes.end, canvasEndPoint, canvasEndEndPoint);
        float endX = lineEndX;
        float endY = lineEndY;
        float endAngle = lineEndAngle;

        if (!hasPathStyle()) {
            // Build the path directly from the points.
            linePath.reset();
            linePath.moveTo(startX, startY);
            // The identity check finds the two-point case, where index 1 is also the last point,
            // and draws a single segment between the computed ends. Otherwise the path passes
            // through point 1, then the inner points from index 2 to size-2, and stops at the
            // computed end: four points p0 to p3 give start, p1, p2, end.
            if (canvasStartEndPoint == canvasEndPoint) {
                // Special case for two-point lines.
                linePath.lineTo(endX, endY);
            } else {
                linePath.lineTo(canvasStartEndPoint.x, canvasStartEndPoint.y);
            }
            if (points.size() > 3) {
                // Add the inner points of the line.
                for (int i = 2; i < points.size() - 1; i++) {
                    linePath.lineTo(points.get(i).x, points.get(i).y);
                }
            }
            if (canvasStartEndPoint != canvasEndPoint) {
                // Lines with more than two points end at the computed end point.
                linePath.lineTo(endX, endY);
            }
        } else {
            // The styled branch collects the same sequence of points into tmpPoints and lets
            // createLinePath write the result into linePath.
            List<PointF> tmpPoints = new ArrayList<>(points.size());

            tmpPoints.add(new PointF(startX, startY));
            if (canvasStartEndPoint == canvasEndPoint) {
                // Special case for two-point lines.
                tmpPoints.add(new PointF(endX, endY));
            } else {
                tmpPoints.add(new PointF(canvasStartEndPoint.x, canvasStartEndPoint.y));
            }
            if (points.size() > 3) {
                // Add the inner points of the line.
                for (int i = 2; i < points.size() - 1; i++) {
                    tmpPoints.add(points.get(i));
                }
            }
            if (canvasStartEndPoint != canvasEndPoint) {
                // Lines with more than two points end at the computed end point.
                tmpPoints.add(new PointF(endX, endY));
            }

            //Draw the main line
            com.pspdfkit.framework.LineEndHelper.createLinePath(tmpPoints, pathStyle, linePath, false);
        }

        // linePath stays in unscaled coordinates; at a relativeScale other than 1, a scaled copy
        // is drawn from strokePath and linePath is left as it was.
        if (relativeScale != 1.0f) {
            transformMatrix.setScale(relativeScale, relativeScale);
            ViewUtils.copyPathTransformed(linePath, strokePath, transformMatrix);
            canvas.drawPath(strokePath, strokePaint);
        } else {
            canvas.drawPath(linePath, strokePaint);
        }

        //Draw the line ends
        if (lineEndTypes.start != LineEndType.NONE) {
            // End shapes are placed at the original end points, not at the shifted points the line
            // uses, and are rotated by PI minus the angle from computeLineEnd.
            drawLineEnd(
                    canvas,
                    strokePaint,
                    fillPaint,
                    relativeScale,
                    lineEndTypes.start,
                    canvasStartPoint,
                    com.pspdfkit.framework.LineEndHelper.calculateLineEndSize(canvasStartPoint, canvasStartEndPoint, strokeWidth, lineWidth, arrowSize),
                    (float) (Math.PI - startAngle)
            );
        }

        if (lineEndTypes.end != LineEndType.NONE) {
            drawLineEnd(
                    canvas,
                    strokePaint,
                    fillPaint,
                    relativeScale,
                    lineEndTypes.end,
                    canvasEndPoint,
                    com.pspdfkit.framework.LineEndHelper.calculateLineEndSize(canvasEndEndPoint, canvasEndPoint, strokeWidth, lineWidth, arrowSize),
                    (float) (Math.PI - endAngle)
            );
        }
    }
}
