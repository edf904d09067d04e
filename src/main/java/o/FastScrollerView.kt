/*
 * Draws a handle on a bar next to a RecyclerView, positioned by the list's scroll offset, and maps
 * touches on the bar to adapter positions. setRecyclerView must be called first; until then
 * nothing is drawn and touches are not consumed.
 */
package o

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A thin bar beside a list: its handle shows where the list is, and dragging it scrolls there. */
class FastScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var recyclerView: RecyclerView? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * 48 dp converted to pixels using the screen density.
     */
    private val handleHeight = 48 * resources.displayMetrics.density

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) = invalidate()
        })
    }

    fun setHandleColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val rv = recyclerView ?: return
        val range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent()
        // A range of 0 means the content fits, so the handle stays at the top. For example, range
        // 1000 and offset 250 give fraction 0.25, so a 448-px bar with a 48-px handle puts top at
        // 100.
        val fraction = if (range > 0) rv.computeVerticalScrollOffset().toFloat() / range else 0f
        val top = fraction * (height - handleHeight)
        canvas.drawRect(0f, top, width.toFloat(), top + handleHeight, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rv = recyclerView ?: return false
        val count = rv.adapter?.itemCount ?: 0
        // An empty list or an unmeasured view ignores touches, which also avoids dividing by a
        // zero height.
        if (count == 0 || height == 0) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // For example, y 150 on a 300-px bar with 40 items gives position 20. coerceIn keeps
            // touches beyond the bar's edges within 0 to count - 1.
            val position = ((event.y / height) * count).toInt().coerceIn(0, count - 1)
            rv.scrollToPosition(position)
            invalidate()
            return true
        }
        // Up is consumed so the gesture ends here; other actions, such as cancel, are not.
        return event.action == MotionEvent.ACTION_UP
    }
}
