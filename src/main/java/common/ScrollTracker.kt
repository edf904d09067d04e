package common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.util.concurrent.atomic.AtomicReference

/**
 * Follows the scrolling of an attached list: each drag or fling is one session (job) that records
 * the furthest adapter position shown; the session stops when the list comes to rest.
 */
class ScrollTracker {
    val job = AtomicReference<Session?>()
    var furthestPosition = RecyclerView.NO_POSITION
        private set
    private var recyclerView: RecyclerView? = null

    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) job.getAndSet(null)?.stop()
            else job.compareAndSet(null, Session())
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            job.get()?.update()
        }
    }

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    inner class Session {
        private var stopped = false

        fun update() {
            if (stopped) return
            val position = when (val manager = recyclerView?.layoutManager) {
                is LinearLayoutManager -> manager.findLastVisibleItemPosition()
                is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
                else -> RecyclerView.NO_POSITION
            }
            if (position > furthestPosition) furthestPosition = position
        }

        fun stop() {
            update()
            stopped = true
        }
    }
}
