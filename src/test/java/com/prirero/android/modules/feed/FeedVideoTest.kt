package com.prirero.android.modules.feed

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.copaa17.R
import o.Injection
import o.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The feed as a list from the start: a video post plays in its row once the list comes to rest with the video
 * (almost) all on screen, stops when it is scrolled partly away, and a tap on it opens the full player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h320dp")
class FeedVideoTest : StartsTheApp() {

    /** A finger drags the list by dy pixels (up for a positive dy), slowly enough not to fling, and lets go. */
    private fun drag(list: RecyclerView, dy: Int) {
        val x = list.width / 2f
        var y = list.height / 2f + dy / 2f
        var time = 0L
        fun send(action: Int) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0))
            time += 1000
        }
        send(MotionEvent.ACTION_DOWN)
        repeat(10) { y -= dy / 10f; send(MotionEvent.ACTION_MOVE) }
        send(MotionEvent.ACTION_UP)
        InstalledEvent.waitFor { list.scrollState == RecyclerView.SCROLL_STATE_IDLE }
    }

    /** Waits until the rows on screen have their pictures, and so their heights. */
    private fun settle(list: RecyclerView) = InstalledEvent.waitFor {
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<TopLevelFeedBlockCreator.FeedViewHolder>()
            .all { it.imageLayout.visibility != View.VISIBLE || it.imageView.hasOnClickListeners() }
    }

    @Test
    fun aVideoPostPlaysWhenScrolledIntoViewStopsWhenScrolledAwayAndOpensTheFullPlayer() = InstalledEvent.started {
        val event = Injection.repository().activeEvent
        val video = "${event.nodeUrl}/events/${event.eid}/api/media/harbor-tour.mp4"
        open("nav_feed_list")
        val list = shownAs<BlocksListNavFragment>().requireView().findViewById<RecyclerView>(R.id.rvBlocks)
        InstalledEvent.waitFor { list.adapter?.itemCount == 4 && list.childCount > 0 }
        settle(list)
        val player = Repository.controller()

        // The video post is last, below the screen's edge: it is not played.
        drag(list, 0)
        assertNull(player.currentUrl)

        // dragged up a little at a time, it plays once the list comes to rest with the video (almost) all on screen
        repeat(30) {
            if (player.currentUrl == null) {
                drag(list, 60)
                settle(list)
            }
        }
        assertEquals(video, player.currentUrl)
        val row = list.findViewHolderForAdapterPosition(3) as TopLevelFeedBlockCreator.FeedViewHolder
        assertTrue(!row.isStopped())

        // half of it dragged back below the edge, it stops
        val half = row.playerVideoView.height / 2
        drag(list, -half)
        assertTrue(row.isStopped())
        assertNull(player.currentUrl)

        drag(list, half)
        assertTrue(!row.isStopped())
        row.playerVideoView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(video, shownAs<PlayerFragment>().url)
    }
}
