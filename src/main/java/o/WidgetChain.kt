/*
 * Mutable record describing a chain of `ConstraintWidget`s. The constructor sets `widget`, `mode`
 * and `itemReceiver`, and every other field starts as zero, false or null for other code to fill
 * in.
 */
package o

import androidx.constraintlayout.core.widgets.ConstraintWidget

class WidgetChain(@JvmField var widget: ConstraintWidget?, @JvmField var mode: Int, flag: Boolean) {
    @JvmField var itemReceiver: Boolean = false
    @JvmField var defined: Boolean = false
    @JvmField var queueItem: Int = 0
    @JvmField var count: Int = 0
    @JvmField var firstWidget: ConstraintWidget? = null
    @JvmField var customActionResult: ConstraintWidget? = null
    @JvmField var optimizable: Boolean = false
    @JvmField var mediaItem: Int = 0
    @JvmField var lastVisibleWidget: ConstraintWidget? = null
    @JvmField var token: Int = 0
    @JvmField var matchWidget: ConstraintWidget? = null
    /**
     * Starts null, so code must create the list before adding widgets.
     */
    @JvmField var extraBinderRequests: ArrayList<ConstraintWidget>? = null
    @JvmField var resultWrapper: Float = 0.toFloat()
    @JvmField var hasRatio: Boolean = false
    @JvmField var lastWidget: ConstraintWidget? = null
    @JvmField var hasWeights: Boolean = false
    @JvmField var firstVisibleWidget: ConstraintWidget? = null
    @JvmField var searchResult: Int = 0

    init {
        this.itemReceiver = flag
    }
}
