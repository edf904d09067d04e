/*
 * Holds the size and text colour set through Builder. Each call to create returns a new oval
 * ShapeDrawable filled with the given colour, with the text drawn centred over it. The
 * AvatarDrawable itself only keeps settings and draws nothing.
 */
package o

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/**
 * A round avatar of a given size showing a short text (initials or "+N") on a colour.
 */
class AvatarDrawable private constructor(private val width: Int, private val height: Int, private val textColor: Int) {

    class Builder {
        /**
         * If no size is set, -1 becomes the intrinsic size, which a Drawable reports as having
         * none, so the drawable takes whatever bounds it is given.
         */
        private var width = -1
        private var height = -1
        /**
         * Black unless withDefaults switches it to white.
         */
        private var textColor = Color.BLACK

        fun withDefaults() = apply { textColor = Color.WHITE }
        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun build() = AvatarDrawable(width, height, textColor)
    }

    /**
     * Returns this settings object itself, not a Drawable; create makes the drawable.
     */
    fun toDrawable() = this

    fun create(text: String, color: Int): Drawable = object : ShapeDrawable(OvalShape()) {
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = textColor
            textAlign = Paint.Align.CENTER
        }

        init {
            // ShapeDrawable's own paint fills the oval, so this sets the background colour.
            paint.color = color
            intrinsicWidth = width
            intrinsicHeight = height
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            val r = bounds
            // The text size is half the smaller side, e.g. 96x96 bounds give 48px text.
            textPaint.textSize = Math.min(r.width(), r.height()) / 2f
            // Ascent is negative, so e.g. ascent -40 and descent 10 give (10-40)/2 = -15 and a
            // baseline 15px below the centre, which centres the glyphs vertically.
            canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
    }
}
