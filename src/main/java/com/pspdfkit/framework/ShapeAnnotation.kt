/*
 * Draws a rectangle or ellipse annotation, optionally with a cloudy outline, inside a bounding
 * rect that is set directly or built from a drag. updateDrag first records the start point, then
 * grows the rect from it while enforcing a minimum size that fits the stroke and cloud bumps.
 * drawShape insets the rect by half the border, builds the outline path and draws it. Below full
 * opacity it draws through an offscreen layer.
 */
package com.pspdfkit.framework

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import common.DrawingProperties
import kotlin.math.abs
import kotlin.math.max

internal open class ShapeAnnotation(
    pageIndex: Int,
    objectNumber: Int,
    pageWidth: Float,
    pageHeight: Float,
    properties: DrawingProperties,
    private val shape: ShapeType
) : BaseShapeAnnotation(pageIndex, objectNumber, pageWidth, pageHeight, properties) {

    companion object {
        /**
         * Minimum side length before the zoom matrix scaling and zoom scale division in
         * updateDrag.
         */
        private const val MIN_PIXELS_SIZE = 32
    }

    /**
     * Stays false until the rect has a size; while false, a short drag snaps the rect up to the
     * minimum size.
     */
    private var rectSet = false
    private val rect = RectF()

    private val path = Path()
    private val scaledPath = Path()
    private val scaleMatrix = Matrix()
    private val insetRect = RectF()

    /**
     * A value of -1 in either coordinate means no drag start is recorded yet.
     */
    private var startX = -1f
    private var startY = -1f

    private val bounds = Rect()

    open fun setRect(left: Float, top: Float, right: Float, bottom: Float) {
        rect.set(left, top, right, bottom)
        // sort swaps coordinates so that left <= right and top <= bottom, whichever corners were
        // passed.
        rect.sort()
        rectSet = true
    }

    open fun getRect(): RectF {
        // Returns the live rect, not a copy, so changes made by callers affect drawing.
        return rect
    }

    open fun getShape(): ShapeType {
        return shape
    }

    open fun setRect(rect: RectF) {
        setRect(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun updateDrag(point: PointF, zoomTransMatrix: Matrix, zoomScale: Float) {
        if (startX != -1f && startY != -1f) {
            // Smallest size that still fits the border (and the cloud bumps) on both sides.
            val minSize = DisplayScaleUtils.getScaledValue(MIN_PIXELS_SIZE.toFloat(), zoomTransMatrix) / zoomScale
            val threshold = DisplayScaleUtils.getScaledValue(strokeWidth, zoomTransMatrix) / zoomScale
            val scaledSize = if (isCloudy) threshold + cloudRadius * 4.25f else threshold
            // For example, with no cloud, a scaled stroke of 4 and a scaled minimum of 32, size =
            // max(8, 32) = 32.
            val size = max(scaledSize * 2f, minSize)

            // Once the pointer is at least size away on both axes, the rect follows it exactly.
            if (abs(point.x - startX) >= size && abs(point.y - startY) >= size) {
                rect.set(startX, startY, point.x, point.y)
                rect.sort()
                rectSet = true
                return
            }

            // Only the first short move snaps the rect; later short moves keep the rect set
            // before.
            if (!rectSet) {
                // Expand to the minimum size in the direction of the drag.
                val validX = startX + size * (if (point.x >= startX) 1f else -1f)
                val validY = startY + size * (if (point.y >= startY) 1f else -1f)
                rect.set(startX, startY, validX, validY)
                rect.sort()
                rectSet = true
            }
        } else {
            // The first point of the drag only records where it started.
            startX = point.x
            startY = point.y
        }
    }

    override fun drawShape(canvas: Canvas, fillPaint: Paint, colorPaint: Paint?, scale: Float) {
        // Nothing is drawn until the rect has positive width and height.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return
        }

        path.reset()

        insetRect.set(rect)
        // Half the border width keeps the stroke, which is centered on the path, inside rect.
        val inset = borderWidth / 2f
        insetRect.inset(inset, inset)

        // If the inset collapsed the rect, insetting by width - 1, a negative amount, grows it
        // back; a width of -2 insets by -3 per side, giving width 4.
        if (insetRect.width() <= 0) {
            insetRect.inset(insetRect.width() - 1, 0f)
        }
        if (insetRect.height() <= 0) {
            insetRect.inset(0f, insetRect.height() - 1)
        }

        // Ensures left <= right and top <= bottom before the path is built.
        insetRect.sort()

        when (shape) {
            ShapeType.CIRCLE -> if (isCloudy) {
                LineEndHelper.createCloudPath(insetRect, cloudRadius, path)
            } else {
                // Corner radii of half the width and height turn the round rect into an ellipse.
                Preconditions.addRoundRect(insetRect, insetRect.width() / 2f, insetRect.height() / 2f, path)
            }

            ShapeType.SQUARE -> if (isCloudy) {
                // Shrink the rect by the size of the cloud bumps before building the cloudy outline.
                insetRect.inset(cloudRadius * 4.25f, cloudRadius * 4.25f)
                val vertices = ArrayList<PointF>(4)
                vertices.add(PointF(insetRect.left, insetRect.top))
                vertices.add(PointF(insetRect.right, insetRect.top))
                vertices.add(PointF(insetRect.right, insetRect.bottom))
                vertices.add(PointF(insetRect.left, insetRect.bottom))
                LineEndHelper.createCloudPath(vertices, cloudRadius, path, true)
            } else {
                Preconditions.addRoundRect(insetRect, 0f, 0f, path)
            }

            else -> throw IllegalStateException("Shape type is not implemented: $shape")
        }

        // restoreToCount with this checkpoint also pops the layer pushed below.
        val checkpoint = canvas.save()
        // The layer covers the clip bounds, or the whole canvas when getClipBounds reports an
        // empty clip, so the CLEAR step in drawPath only erases this shape's own pixels.
        if (opacity < 1f) {
            if (canvas.getClipBounds(bounds)) {
                ViewUtils.saveLayerCompat(
                    canvas,
                    bounds.left.toFloat(),
                    bounds.top.toFloat(),
                    bounds.right.toFloat(),
                    bounds.bottom.toFloat(),
                    null
                )
            } else {
                ViewUtils.saveLayerCompat(
                    canvas,
                    0f,
                    0f,
                    canvas.width.toFloat(),
                    canvas.height.toFloat(),
                    null
                )
            }
        }

        // The path is copied through the scale matrix, so path itself stays unscaled between
        // draws.
        if (scale != 1f) {
            scaleMatrix.setScale(scale, scale)
            ViewUtils.copyPathTransformed(path, scaledPath, scaleMatrix)
            if (colorPaint != null) {
                canvas.drawPath(scaledPath, colorPaint)
            }
            drawPath(canvas, scaledPath, fillPaint, colorPaint)
        } else {
            if (colorPaint != null) {
                canvas.drawPath(path, colorPaint)
            }
            drawPath(canvas, path, fillPaint, colorPaint)
        }

        canvas.restoreToCount(checkpoint)
    }

    private fun drawPath(canvas: Canvas, path: Path, fillPaint: Paint, colorPaint: Paint?) {
        // colorPaint has already been drawn by drawShape before this check.
        if (!isVisible) {
            return
        }

        if (colorPaint != null && opacity < 1f) {
            // CLEAR erases what colorPaint drew where fillPaint covers, so the fill replaces it
            // rather than blending at reduced opacity; the xfermode is reset afterwards because
            // the paint is reused.
            fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawPath(path, fillPaint)
            fillPaint.xfermode = null
        }

        canvas.drawPath(path, fillPaint)
    }

    enum class ShapeType {
        SQUARE,
        CIRCLE
    }
}
