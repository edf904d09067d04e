/*
 * Section starts are found by comparing each row's section with the previous row's. getItemOffsets
 * reserves header space above such rows, and onDraw paints the name and line into that space, so
 * both depend on startsSection.
 */
package common

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.Themer

/** Draws each section's name above its first row, over a thin line, for a [DecorableAdapter]. */
class DividerDecoration(private val adapter: DecorableAdapter) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Row 0 starts a section when it has one; a row with a null section never does.
     */
    private fun startsSection(position: Int): Boolean =
        position != RecyclerView.NO_POSITION && adapter.sectionAt(position) != null &&
            (position == 0 || adapter.sectionAt(position - 1) != adapter.sectionAt(position))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (startsSection(parent.getChildAdapterPosition(view))) outRect.top = headerHeight(parent)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        paint.textSize = 14 * density
        paint.color = Themer.getColorPrimary()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!startsSection(position)) continue
            val bottom = child.top.toFloat()
            // The text baseline sits 8dp above the row's top, inside the 32dp gap from
            // headerHeight; the line fills the last 1dp of that gap.
            c.drawText(adapter.sectionAt(position)!!, 16 * density, bottom - 8 * density, paint)
            c.drawRect(0f, bottom - density, parent.width.toFloat(), bottom, paint)
        }
    }

    private fun headerHeight(parent: RecyclerView) = (32 * parent.resources.displayMetrics.density).toInt()
}
