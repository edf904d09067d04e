package o

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * An avatar without a picture: a filled circle in the given colour with the text (the initials)
 * centred in white, sized to the bounds it is drawn in.
 */
class LetterDrawable private constructor(private val text: String, color: Int, private val bold: Boolean) : Drawable() {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = android.graphics.Color.WHITE
        textAlign = Paint.Align.CENTER
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun draw(canvas: Canvas) {
        val r = bounds
        val radius = minOf(r.width(), r.height()) / 2f
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, circlePaint)
        textPaint.textSize = radius
        val baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /** shape(), textStyle() and rounded() pick the round shape and bold text; build() makes the drawable. */
    class Builder {
        private var bold = false

        fun shape(): Builder = this

        fun textStyle(): Builder = apply { bold = true }

        fun rounded(): Builder = this

        fun build(text: String, color: Int): LetterDrawable = LetterDrawable(text, color, bold)
    }
}
