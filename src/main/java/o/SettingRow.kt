/*
 * A FrameLayout row that inflates a layout with a text, an icon and a divider view. At
 * construction it reads the styled attributes once to set the label, the icon and three colors.
 * Each setter stores the new value and applies it to its view at once. An icon resource of 0 hides
 * the icon.
 */
package o

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.prirero.copaa17.R

class SettingRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private val textView: TextView
    private val iconView: ImageView
    private val dividerView: View
    private var label: String? = null
    private var iconRes: Int = 0
    /**
     * These defaults match the fallbacks passed to getColor when an attribute is absent.
     */
    private var textColor: Int = 0xDE000000.toInt()
    private var iconColor: Int = 0xFF4A4A4A.toInt()
    private var dividerColor: Int = 0xFFE6E6E6.toInt()

    init {

        FrameLayout.inflate(context, R.layout.button, this)

        textView = findViewById<View>(R.id.text) as TextView
        iconView = findViewById<View>(R.id.icon) as ImageView
        dividerView = findViewById(R.id.divider)

        // defStyle is not passed on here, so only attrs and the theme supply the values.
        val obtainedAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.SettingRow, 0, 0)

        // Indices: 0 icon, 1 icon color, 2 divider color, 3 text, 4 text color.
        try {
            label = obtainedAttrs.getString(3)
            iconRes = obtainedAttrs.getResourceId(0, 0)
            textColor = obtainedAttrs.getColor(4, 0xDE000000.toInt())
            iconColor = obtainedAttrs.getColor(1, 0xFF4A4A4A.toInt())
            dividerColor = obtainedAttrs.getColor(2, 0xFFE6E6E6.toInt())
        } finally {
            // recycle runs even if a read throws, handing the TypedArray back after use.
            obtainedAttrs.recycle()
        }

        textView.text = label
        textView.setTextColor(textColor)

        // getResourceId returns 0 when no icon attribute is set, so the icon is hidden.
        if (iconRes != 0) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(iconRes)
            iconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            iconView.visibility = View.GONE
        }

        dividerView.setBackgroundColor(dividerColor)
    }

    fun setText(text: String) {
        label = text
        textView.text = text
    }

    /**
     * Any color filter already set on iconView stays in place, so a new image keeps the current
     * tint.
     */
    fun setIconRes(iconRes: Int) {
        this.iconRes = iconRes
        if (iconRes != 0) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(iconRes)
        } else {
            iconView.visibility = View.GONE
        }
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        textView.setTextColor(textColor)
    }

    fun setIconColor(iconColor: Int) {
        this.iconColor = iconColor
        // SRC_ATOP tints only the icon's opaque pixels, which keeps its shape.
        iconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
    }

    fun setDividerColor(dividerColor: Int) {
        this.dividerColor = dividerColor
        dividerView.setBackgroundColor(dividerColor)
    }
}
