/*
 * Passes touches that land outside a dialog's content on to the dialog as outside events; the
 * content's rectangle is measured again on each touch and shifted by the given bounds' left and
 * top.
 */
package o

import android.app.Dialog
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class OutsideTouchListener(
        private val dialog: Dialog,
        bounds: Rect
) : View.OnTouchListener {
    private val left: Int = bounds.left
    private val top: Int = bounds.top
    private val slop: Int = ViewConfiguration.get(
            dialog.context
    ).scaledWindowTouchSlop
    override fun onTouch(
            v: View,
            event: MotionEvent
    ): Boolean {
        val content = v.findViewById<View>(
                android.R.id.content
        )
        // With bounds left 40 and top 100, and content at 0,0 sized 300 by 200, the rectangle is
        // 40,100 to 340,300, so a touch at 20,150 falls outside.
        val touchBounds = RectF(
                left.toFloat() + content.left,
                top.toFloat() + content.top,
                left.toFloat() + content.left + content.width,
                top.toFloat() + content.top + content.height
        )
        if (touchBounds.contains(event.x, event.y)) return false
        val exitEvent = MotionEvent.obtain(event)
        if (event.action == MotionEvent.ACTION_UP) {
            exitEvent.action = MotionEvent.ACTION_OUTSIDE
        }
        // Before P the copy becomes a down event one pixel beyond the window touch slop at
        // negative coordinates, which puts it outside the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            exitEvent.action = MotionEvent.ACTION_DOWN
            exitEvent.setLocation(-(slop + 1f), -(slop + 1f))
        }
        v.performClick()
        return dialog.onTouchEvent(exitEvent)
    }

}
