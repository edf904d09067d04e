package com.prirero.android.modules.feed

import android.view.View
import android.view.ViewGroup
import com.prirero.android.InstalledEvent
import com.prirero.android.texts
import com.prirero.android.views
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsItsServer
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A comment written on a post's comment screen (its "Comment" button) and sent by the screen's send action, from the start. */
@RunWith(RobolectricTestRunner::class)
class FeedCommentTest : StartsItsServer() {
    /** The topic block showing this post's text. */
    private fun post(feed: View, text: String) =
        views(feed).first { it.id == R.id.tvMainLayout && texts(it, R.id.tvDescription) == listOf(text) }

    @Test
    fun aCommentSentShowsUnderItsPost() = InstalledEvent.started(server) {
        open("nav_feed")
        val feed = shownAs<BlocksNavFragment>()
        waitFor { texts(feed.requireView(), R.id.tvDescription).size == 4 }
        val comment = views(post(feed.requireView(), "The quay at low tide.")).first { it.id == R.id.llRightActions } as ViewGroup
        assertEquals("Comment", texts(comment, R.id.tvActionLabel).single())
        comment.getChildAt(0).performClick()

        // the server's answer opens the comment screen
        waitFor { shown() !== feed && shown() is BlocksNavFragment }
        val screen = shownAs<BlocksNavFragment>()
        waitFor { views(screen.requireView()).any { it.id == R.id.editText } }
        sendFromToolbar(screen, "The lower steps are slippery")

        // the server's answer closes the comment screen; the feed, loaded anew, shows the comment under its post only
        waitFor { shown() !== screen }
        open("nav_feed")
        val shownFeed = shownAs<BlocksNavFragment>().requireView()
        waitFor { texts(shownFeed, R.id.tvDescription).size == 4 }
        assertEquals(listOf("The lower steps are slippery"), texts(post(shownFeed, "The quay at low tide."), R.id.tvComment))
        assertEquals(listOf("Is the keynote streamed?", "Yes, in the Keynote tab", "The lower steps are slippery"), texts(shownFeed, R.id.tvComment))
    }
}
