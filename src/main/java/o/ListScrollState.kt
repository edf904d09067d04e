/*
 * Scroll state for a lazy list: it keeps the first visible item index and offset and turns drag
 * deltas into pending scroll that a layout remeasure consumes. All scroll calls and raw deltas go
 * through an inner controller built on DragDeltaConsumer. The layout must first hand over a
 * Remeasurement through remeasurementModifier, since both drag handling and scrollToItem call it.
 */
package o

import androidx.compose.foundation.MutatePriority
import androidx.preference.PreferenceGroup
import kotlin.math.abs

class ListScrollState(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) : ScrollController {

    lateinit var remeasurement: Remeasurement
    var layoutDetails: LayoutDetails? = null
    var primaryCount = 0
    var scrollListener: ScrollListener? = null
    var secondaryCount = 0

    /**
     * Scroll waiting for the next remeasure to consume it; a drag may only start when its
     * magnitude is at most 0.5.
     */
    var scrollToBeConsumed: Float = 0.0f
    /**
     * These two flags gate drag direction: a delta toward a blocked side is consumed as zero.
     */
    var canScrollBackward = false
    var canScrollForward = false

    val scrollPosition = ScrollPosition(firstVisibleItemIndex, firstVisibleItemScrollOffset)
    val scrollAction: StateObserver<ScrollAction> = StateLayoutInflaterFactory.create(ScrollActions.empty)
    internal val interactionSource: PreferenceGroup.IconCompatParcelizer = InteractionSourceHolder.Impl()

    init {
        FloatPair(1.0f, 1.0f)
    }

    /**
     * Wraps DragDeltaConsumer, so scroll and dispatchRawDelta both end in its invoke.
     */
    private val scrollableState: ScrollController = CejHeatmap(DragDeltaConsumer())
    internal var isEnabled = true
    /**
     * A modifier element whose only job is to store the layout's Remeasurement into the lateinit
     * field.
     */
    internal val remeasurementModifier: ScrollModifier = object : ScrollModifier {
        override fun <R> foldIn(acc: R, operation: (R, UiModifier.Element) -> R): R = operation(acc, (this))
        override fun <R> foldOut(acc: R, operation: (UiModifier.Element, R) -> R): R = operation((this), acc)
        override fun then(other: UiModifier): UiModifier = UiModifier.Defaults.combine((this), other)
        override fun all(predicate: (UiModifier.Element) -> Boolean): Boolean = predicate((this))
        override fun onRemeasurementAvailable(remeasurement: Remeasurement) { this@ListScrollState.remeasurement = remeasurement }
    }

    override val isScrollInProgress: Boolean
    get() = scrollableState.isScrollInProgress

    override suspend fun scroll(scrollPriority: MutatePriority, block: (suspend ScrollScope.() -> Unit)) {
        scrollableState.scroll(scrollPriority, block)
    }

    override fun dispatchRawDelta(delta: Float): Float = scrollableState.dispatchRawDelta(delta)

    companion object {
        /** Saves and restores the first visible item index and its scroll offset. */
        val saver: StateSaver<ListScrollState, *> = createSaver(ListSaveFunction(ScrollStateSaver), ScrollStateRestorer)

        // Jumps inside an exclusive Default-priority scroll: it sets the index with offset 0,
        // clears the anchor key and forces a remeasure so the layout applies the new position.
        suspend fun scrollToItem(numElevation: ListScrollState, index: Int) {
            numElevation.scrollableState.scroll(MutatePriority.Default) {
                numElevation.scrollPosition.requestPosition(index, 0)
                numElevation.scrollPosition.anchorKey = null
                numElevation.remeasurement.remeasure()
            }
        }
    }

    /** Turns a drag delta into pending scroll, remeasuring once more than half a pixel is pending. */
    private inner class DragDeltaConsumer : Function1<Float, Float> {
        /**
         * Returns the part of the delta actually used, in the delta's sign. Example: float -10
         * gives distance 10 and pending 10; if the remeasure leaves 3 pending, 3 is dropped and -7
         * is returned.
         */
        override fun invoke(float: Float): Float {
            var distance = - float
            if ((distance < 0 && !canScrollForward) || ((distance > 0f && !canScrollBackward))) {
                distance = 0.0f
            } else {
                val absDelta = abs(scrollToBeConsumed)
                if (!(absDelta <= 0.5f)) {
                    throw IllegalStateException("entered drag with non-zero pending scroll: $scrollToBeConsumed")
                }
                scrollToBeConsumed += distance
                // The listener receives only the amount the remeasure consumed, old pending minus
                // new pending.
                if (abs(scrollToBeConsumed) > 0.5f) {
                    val oldAvailable = scrollToBeConsumed
                    remeasurement.remeasure()
                    val listener = scrollListener
                    listener?.onScroll((oldAvailable - scrollToBeConsumed))
                }
                // Leftover beyond 0.5 is discarded and removed from the result, while a
                // sub-half-pixel remainder carries over as pending.
                if (!(abs(scrollToBeConsumed) <= 0.5f)) {
                    val remaining = scrollToBeConsumed
                    scrollToBeConsumed = 0.0f
                    distance -= remaining
                }
            }
            return -distance
        }
    }
}
