/*
 * Forwards recycle to each direct child that implements dh and skips all other children. Deeper
 * descendants are reached only when a child forwards the call in turn.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pspdfkit.framework.dh

class RecyclableFrameLayout : FrameLayout, dh {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun recycle() {
        var i = 0
        val childCount = childCount
        while (true) {
            if (i >= childCount) {
                return
            }
            val childAt = getChildAt(i)
            if (childAt is dh) {
                (childAt as dh).recycle()
            }
            i++
        }
    }
}
