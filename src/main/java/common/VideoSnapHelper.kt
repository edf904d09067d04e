package common

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Snaps the video call's list to one page at a time (the active speaker, then each page of participants):
 * pages are the list's width, and each page of participants holds two columns of two tiles.
 */
class VideoSnapHelper : PagerSnapHelper() {

    /** How far the page of [view] starts from the list's left edge: a tile in a page's second column sits half a page in. */
    private fun pageStart(lm: RecyclerView.LayoutManager, view: View): Int {
        val position = lm.getPosition(view)
        return lm.getDecoratedLeft(view) - lm.paddingLeft - if (position >= 1 && (position - 1) / 2 % 2 == 1) lm.width / 2 else 0
    }

    private fun children(lm: RecyclerView.LayoutManager) = (0 until lm.childCount).mapNotNull { lm.getChildAt(it) }

    override fun calculateDistanceToFinalSnap(lm: RecyclerView.LayoutManager, targetView: View) = intArrayOf(pageStart(lm, targetView), 0)

    override fun findSnapView(lm: RecyclerView.LayoutManager): View? = children(lm).minByOrNull { abs(pageStart(lm, it)) }

    /** A fling moves to the next page, or back to the start of the page at the left edge (the one before it when it is already there). */
    override fun findTargetSnapPosition(lm: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val current = children(lm).filter { pageStart(lm, it) <= 0 }.maxByOrNull { pageStart(lm, it) } ?: return RecyclerView.NO_POSITION
        val position = lm.getPosition(current)
        val page = (if (position == 0) 0 else 1 + (position - 1) / 4) +
            if (velocityX > 0) 1 else if (pageStart(lm, current) == 0) -1 else 0
        return (if (page <= 0) 0 else 1 + 4 * (page - 1)).coerceAtMost(lm.itemCount - 1)
    }
}
