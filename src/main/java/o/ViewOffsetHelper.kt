package o

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Helper for manipulating the offsets
 */
class ViewOffsetHelper {
    var layoutTop = 0
    var layoutLeft = 0
    var offsetTop = 0
    var enabled = true
    var view: View

    constructor(view: View) {
        this.view = view
    }

    /**
     * Offsets are relative to the current position, e.g. layoutTop 100, top 120, offsetTop 10
     * moves by -10 to 110. Left always returns to layoutLeft.
     */
    fun applyOffsets() {
        // update the offset and top
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.top - layoutTop))
        // update the offset and left
        ViewCompat.offsetLeftAndRight(view, 0 - (view.left - layoutLeft))
    }
}
