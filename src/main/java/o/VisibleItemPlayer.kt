/*
 * Chooses which visible RecyclerView item plays. Attaching scrollListener makes autoPlay run each
 * time scrolling settles. autoPlay scans the visible adapter positions, starts the first
 * PlaybackControl holder that reports itself playable, and stops the one it chose before. That
 * previous holder is held only through a WeakReference, so a collected holder reads as null.
 */
package o

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.ref.WeakReference

class VisibleItemPlayer {
    var currentPlayable: WeakReference<PlaybackControl?> = WeakReference(null)

    val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlay(recyclerView)
            }
        }
    }

    /**
     * Reused across calls and sized to the span count, which the check below limits to 1.
     */
    private var cachedPositions: IntArray? = null

    // Starts the first playable holder among the visible items and stops the one played before.
    fun autoPlay(recycler: RecyclerView) {
        val repository = Repository.instance
            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        // While the repository's controller is active, the current selection is left untouched.
        if (repository.controller.isActive) {
            return
        }

        val lm = recycler.layoutManager ?: return

        var start = -1
        var end = -1

        if (lm is LinearLayoutManager) {
            start = lm.findFirstVisibleItemPosition()
            end = lm.findLastVisibleItemPosition()
        } else if (lm is StaggeredGridLayoutManager) {
            // Only single-span staggered layouts are handled; multi-span grids never autoplay.
            if (lm.spanCount != 1) return

            if (cachedPositions == null) {
                cachedPositions = IntArray(lm.spanCount)
            }

            val positions = cachedPositions!!

            lm.findFirstVisibleItemPositions(positions)

            start = positions.firstOrNull() ?: -1
            end = lm.findLastVisibleItemPositions(cachedPositions!!).firstOrNull() ?: -1
        }

        // An empty list reports -1 for both positions, so nothing is selected.
        if (start < 0 || end < 0 || end < start) return

        var selected: PlaybackControl? = null

        for (i in start..end) {
            // Returns null for positions without a laid-out holder, and those are skipped.
            val holder = recycler.findViewHolderForAdapterPosition(i)

            if (holder is PlaybackControl && holder.isPlayable()) {
                selected = holder
                break
            }
        }

        if (currentPlayable.get() != selected) {
            currentPlayable.get()?.stop()
            currentPlayable = WeakReference(selected)
            // When selected is null, start is not called and the elvis branch resets the
            // repository controller instead.
            currentPlayable.get()?.start() ?: (Repository.instance
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method."))
                .controller.reset()
        } else if (currentPlayable.get() == selected) {
            // For the same holder, it is restarted only if it reports itself stopped.
            selected?.takeIf { it.isStopped() }?.run { currentPlayable.get()?.start() }
        }
    }
}
