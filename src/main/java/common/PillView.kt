package common

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A rounded label that is either selected (filled with its colour, selected text colour) or not
 * (outlined in its colour, default text colour).
 */
class PillView(context: Context) : AppCompatTextView(context) {
    private var defaultTextColor = 0
    private var selectedTextColor = 0
    private var color = 0
    private val density = context.resources.displayMetrics.density

    init {
        gravity = Gravity.CENTER
        val horizontal = (12 * density).toInt()
        val vertical = (6 * density).toInt()
        setPadding(horizontal, vertical, horizontal, vertical)
    }

    fun setDefaultTextColor(color: Int) {
        defaultTextColor = color
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /** Draws the pill in the given state, then runs [then] when given. */
    fun select(selected: Boolean, then: (() -> Unit)?) {
        isSelected = selected
        background = GradientDrawable().apply {
            cornerRadius = 16 * density
            if (selected) setColor(this@PillView.color) else setStroke((1 * density).toInt(), this@PillView.color)
        }
        setTextColor(if (selected) selectedTextColor else defaultTextColor)
        then?.invoke()
    }
}
