package core

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.prirero.copaa17.R

/** View helpers of a feed post's inner blocks. */
object ViewUtils {

    /** Adds a one-pixel line of this colour ("#rrggbb") across the layout. */
    @JvmStatic
    fun addSeparator(layout: ViewGroup, color: String) {
        val line = View(layout.context)
        line.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        line.setBackgroundColor(Color.parseColor(color))
        layout.addView(line)
    }

    /** Gives the view the feed's top padding, keeping its other paddings. */
    @JvmStatic
    fun setTopPadding(view: View) {
        view.setPadding(view.paddingLeft, view.resources.getDimensionPixelSize(R.dimen.feed_top_padding),
            view.paddingRight, view.paddingBottom)
    }
}
