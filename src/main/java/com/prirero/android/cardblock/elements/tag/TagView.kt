/*
 * A text view that draws its own pill-shaped background: a GradientDrawable with 16dp corners,
 * whose fill and outline colours callers set through the two setters.
 */
package com.prirero.android.cardblock.elements.tag

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text label on a rounded background with an outline, both coloured by the caller. */
class TagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private val shape = GradientDrawable().apply { cornerRadius = 16 * context.resources.displayMetrics.density }
    private val padding = (8 * context.resources.displayMetrics.density).toInt()

    init {
        background = shape
        // Horizontal padding is twice the 8dp unit and vertical padding half of it; at density 2
        // that is 32 px at the sides and 8 px at top and bottom.
        setPadding(padding * 2, padding / 2, padding * 2, padding / 2)
    }

    fun setTagBackgroundColor(color: Int) = shape.setColor(color)

    /**
     * The outline width is the density truncated to an int, but at least 1 px: density 0.75 gives
     * 1 px and 3 gives 3 px.
     */
    fun setTagStrokeColor(color: Int) = shape.setStroke(context.resources.displayMetrics.density.toInt().coerceAtLeast(1), color)
}
