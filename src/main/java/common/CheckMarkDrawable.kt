/*
 * Draws a check mark as three points joined by one round-capped black stroke. The points are
 * fractions of the current bounds, so the mark scales to any size. Alpha and colour filter are
 * applied to the paint that every draw reuses.
 */
package common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** A check mark drawn as a stroke across the drawable's bounds (24 units square by default). */
class CheckMarkDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.BLACK
    }

    override fun draw(canvas: Canvas) {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        paint.strokeWidth = w / 10f
        val path = Path().apply {
            // With 24 by 24 bounds at the origin, the points fall at (4.8, 13.2), (10.08, 18) and
            // (19.2, 7.2).
            moveTo(bounds.left + w * 0.2f, bounds.top + h * 0.55f)
            lineTo(bounds.left + w * 0.42f, bounds.top + h * 0.75f)
            lineTo(bounds.left + w * 0.8f, bounds.top + h * 0.3f)
        }
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = 24

    override fun getIntrinsicHeight(): Int = 24
}
