package common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal snap helper: snaps to the child closest to the center of the view and,
 * on a fling, to the neighbouring item in the fling direction.
 */
class SingleItemSnapHelper : SnapHelperBase() {
    /**
     * Cached, and rebuilt whenever a different layout manager is passed in.
     */
    private lateinit var mHorizontalHelper: AxisOrientationHelper
    /**
     * findSnapView and findTargetSnapPosition dereference this with !!, so attachToRecyclerView
     * must first be called with a non-null view.
     */
    private var recyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)

        // Scrolling by the offset of the child's center from the padded center centers the child,
        // matching how the snap view is chosen.
        val horizontalHelper = obtainHorizontalHelper(layoutManager)
        out[0] = (horizontalHelper.getDecoratedStart(targetView) + horizontalHelper.getDecoratedMeasurement(targetView) / 2
                - (horizontalHelper.getStartAfterPadding() + horizontalHelper.getTotalSpace() / 2))
        // do not support vertical scrolling
        out[1] = 0
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager == null) return null
        val childCount = layoutManager.childCount
        if (childCount == 0) return null
        var closestChild: View? = null
        var closestDistance = Int.MAX_VALUE
        val horizontalHelper = obtainHorizontalHelper(layoutManager)
        val start = horizontalHelper.getStartAfterPadding()
        // Center of the space inside padding. For example, start 16 and total space 300 give 166.
        val center = start + horizontalHelper.getTotalSpace() / 2

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue

            val viewHolder = recyclerView!!.findContainingViewHolder(child)
            if (!isHolderAcceptable(viewHolder))
                continue

            val childCenter = horizontalHelper.getDecoratedStart(child) + horizontalHelper.getDecoratedMeasurement(child) / 2

            val distance = Math.abs(childCenter - center)
            // Strict less-than keeps the first of several equally distant children.
            if (distance < closestDistance) {
                closestDistance = distance
                closestChild = child
            }
        }
        return closestChild
    }

    private fun isHolderAcceptable(holder: RecyclerView.ViewHolder?): Boolean {
        // Headers are always accepted. Item holders need a non-null, non-hidden item. Anything
        // else, including null, is rejected.
        return if (holder is SectionAdapter.HeaderViewHolder) true else if (holder !is ItemAdapter.ItemViewHolder) false else {
            val xNormal = holder.item
            xNormal != null && !xNormal.hidden
        }
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        if (layoutManager == null) return RecyclerView.NO_POSITION
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION
        var closestChildBeforeCenter: View? = null
        var distanceBefore = Int.MIN_VALUE
        var closestChildAfterCenter: View? = null
        var distanceAfter = Int.MAX_VALUE
        val horizontalHelper = obtainHorizontalHelper(layoutManager)

        // find the children closest to the center on either side
        val childCount = layoutManager.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i) ?: continue

                val viewHolder = recyclerView!!.findContainingViewHolder(child)
                if (!isHolderAcceptable(viewHolder)) continue

                // Signed offset of the child's center from the padded center, negative before it.
                // For example, a child center of 120 against 166 gives -46.
                val childCenter = (horizontalHelper.getDecoratedStart(child) + horizontalHelper.getDecoratedMeasurement(child) / 2
                        - (horizontalHelper.getStartAfterPadding() + horizontalHelper.getTotalSpace() / 2))
                // A child exactly at the center (0) falls in both ranges and becomes both
                // candidates.
                if (childCenter in (distanceBefore + 1)..0) {
                    // Child is before the center and closer then the previous best;
                    closestChildBeforeCenter = child
                    distanceBefore = childCenter
                }
                if (childCenter in 0 until distanceAfter) {
                    // Child is after the center and closer then the previous best;
                    closestChildAfterCenter = child
                    distanceAfter = childCenter
                }
            }
        }

        // Return the position of the first child from the center, in the direction of the fling
        val moveRight = if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0

        // if done, return index of correct edge child
        if (moveRight && closestChildAfterCenter != null)
            return layoutManager.getPosition(closestChildAfterCenter)
        if (!moveRight && closestChildBeforeCenter != null)
            return layoutManager.getPosition(closestChildBeforeCenter)

        // No child lies on the fling side, so step one item on from the nearest child on the other
        // side.
        val visibleView = if (moveRight) closestChildBeforeCenter else closestChildAfterCenter
        if (visibleView != null) {
            var position = layoutManager.getPosition(visibleView)
            // Reversed when the vector toward the last item points negative. Without
            // ScrollVectorProvider, the layout is treated as not reversed.
            val reverseLayout = (if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
                val vectorForEnd = (layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider).computeScrollVectorForPosition(itemCount - 1)
                if (vectorForEnd != null) (vectorForEnd.x < 0 || vectorForEnd.y < 0) else false
            } else false)
            // step to the neighbouring item in the fling direction, flipped for reversed layouts
            position += (if (reverseLayout == moveRight) -1 else 1)
            // A neighbour outside 0 until itemCount gives no snap target.
            return if (position < 0 || position >= itemCount) RecyclerView.NO_POSITION else position
        } else return RecyclerView.NO_POSITION
    }

    private fun obtainHorizontalHelper(layoutManager: RecyclerView.LayoutManager): AxisOrientationHelper {
        if (!::mHorizontalHelper.isInitialized || mHorizontalHelper.getLayoutManager() != layoutManager) mHorizontalHelper = AxisOrientationHelper.createHorizontalHelper(layoutManager)
        return mHorizontalHelper
    }
}
