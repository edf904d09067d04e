/*
 * Hosts at most one child view, measures it with the parent's specs unchanged and takes its size
 * from it, then lays it out over the group's full bounds. The modifier and density setters store a
 * value and call their optional listener only when the new value is a different object. Attaching
 * to a window passes nodeState.modifier to BoxWithConstraintsBlocks.attach and keeps the returned
 * handle; detaching disposes that handle and clears nodeState.
 */
package o

import android.graphics.Region
import android.view.View
import android.view.ViewGroup

/**
 * A view group that hosts a single view and takes its size from it.
 */
internal abstract class ComposeViewGroup protected constructor() : ViewGroup(null) {
    private lateinit var onContentAttached: () -> Unit
    private var onModifierChanged: ((MeasureResult) -> Unit)? = null
    private var onDensityChanged: ((ReadObserver) -> Unit)? = null
    private var contentView: View? = null
    private var modifier: MeasureResult? = null
    private var density: ReadObserver? = null
    private lateinit var nodeState: NodeState

    internal fun setView(value: View?) {
        // Same view by reference: it is left in place rather than removed and re-added.
        if (value === this.contentView) return
        this.contentView = value
        // The old child goes even when value is null, leaving the group empty.
        removeAllViews()

        value?.let {
            addView(it)
            onContentAttached()
        }
    }

    /**
     * Specs of the latest onMeasure call, recorded after the size is set; both stay 0 until the
     * first measure.
     */
    var lastWidthMeasureSpec = 0
    var lastHeightMeasureSpec = 0

    fun setModifier(value: MeasureResult) {
        // Reference comparison, so an equal but distinct object still reaches the listener.
        if (value === modifier) return

        this.modifier = value
        onModifierChanged?.invoke(value)
    }

    internal fun setOnModifierChanged(function: ((MeasureResult) -> Unit)?) {
        this.onModifierChanged = function
    }

    fun setDensity(value: ReadObserver) {
        if (value === density) return

        this.density = value
        onDensityChanged?.invoke(value)
    }

    internal fun setOnDensityChanged(function: ((ReadObserver) -> Unit)?) {
        this.onDensityChanged = function
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no child, the group measures itself as 0 by 0.
        contentView?.measure(widthMeasureSpec, heightMeasureSpec)

        return setMeasuredDimension(
            contentView?.measuredWidth ?: 0, contentView?.measuredHeight ?: 0
        ).apply {
            lastWidthMeasureSpec = widthMeasureSpec
            lastHeightMeasureSpec = heightMeasureSpec
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The child fills the group from its own origin, e.g. l=10, r=110 gives the child a width
        // of 100.
        contentView?.layout(0, 0, r - l, b - t)
    }

    /**
     * With no child, each call returns a new MATCH_PARENT pair.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams = contentView?.layoutParams ?: LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        nodeState.handle = BoxWithConstraintsBlocks.attach(nodeState.modifier)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        nodeState.handle?.dispose()
        nodeState.clear()
    }

    /**
     * Reused buffer, so gathering the region does not allocate on every call.
     */
    private var locationInWindow: IntArray = IntArray(2)

    override fun gatherTransparentRegion(region: Region?): Boolean {
        if (region == null) return true

        getLocationInWindow(locationInWindow)
        // Subtracts this view's window rectangle, e.g. at (20, 40) with size 100x50 the area from
        // (20, 40) to (120, 90) is removed.
        region.op(
            locationInWindow[0], locationInWindow[1], locationInWindow[0] + width,
            locationInWindow[1] + height, Region.Op.DIFFERENCE
        )
        return true
    }

    // No-op.
    internal fun setOnRequestDisallowInterceptTouchEvent(function: ((Boolean) -> Unit)?) {
    }
}
