/*
 * Draws the image clipped to a path that is rebuilt on every draw from the view's current size.
 * The path is an oval when isOval is set, otherwise a rectangle rounded by cornerRadius, and the
 * border is stroked over the same shape. Each setter stores its value and invalidates, so the next
 * onDraw uses it. Tile modes reach only a BitmapDrawable; any other drawable is left as it is.
 */
package o

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view clipped to rounded corners or an oval, with an optional border.
 */
class QrImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Zero gives square corners; the radius is used for both x and y.
     */
    private var cornerRadius = 0f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val clip = Path()
    private val bounds = RectF()

    var initialized = false
    private var tileModeX = Shader.TileMode.CLAMP
    private var tileModeY = Shader.TileMode.CLAMP

    var isOval = false
        set(value) {
            field = value
            invalidate()
        }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    fun setBorderWidth(width: Float) {
        borderPaint.strokeWidth = width
        invalidate()
    }

    /** Puts the current bitmap in a shader with the tile modes; with redraw, draws again. */
    fun setup(redraw: Boolean) {
        (drawable as? BitmapDrawable)?.setTileModeXY(tileModeX, tileModeY)
        if (redraw) invalidate()
    }

    fun setTileModeX(mode: Shader.TileMode) {
        tileModeX = mode
        setup(true)
    }

    fun setTileModeY(mode: Shader.TileMode) {
        tileModeY = mode
        setup(true)
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        if (isOval) {
            clip.addOval(bounds, Path.Direction.CW)
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        }
        // Saving and restoring the canvas around the image keeps the clip off the border drawn
        // after it.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
        if (borderPaint.strokeWidth > 0f) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the view; a width of 4 insets 2 on each side.
            val inset = borderPaint.strokeWidth / 2
            bounds.inset(inset, inset)
            if (isOval) canvas.drawOval(bounds, borderPaint) else canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint)
        }
    }
}
