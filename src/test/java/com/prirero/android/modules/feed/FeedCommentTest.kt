package com.prirero.android.modules.feed

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsItsServer
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A comment written on a post's comment screen (its "Comment" button) and sent by the screen's send action, from the start. */
@RunWith(RobolectricTestRunner::class)
class FeedCommentTest : StartsItsServer() {
    private fun views(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), out)
        return out
    }

    private fun texts(root: View, id: Int) = views(root).filter { it.id == id && it is TextView }.map { (it as TextView).text.toString() }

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
        (views(screen.requireView()).first { it.id == R.id.editText } as EditText).setText("The lower steps are slippery")
        val menu = screen.toolbar!!.menu
        waitFor { menu.size() == 1 && menu.getItem(0).icon != null }
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        ShadowLooper.idleMainLooper()

        // the server's answer closes the comment screen; the feed, loaded anew, shows the comment under its post only
        waitFor { shown() !== screen }
        open("nav_feed")
        val shownFeed = shownAs<BlocksNavFragment>().requireView()
        waitFor { texts(shownFeed, R.id.tvDescription).size == 4 }
        assertEquals(listOf("The lower steps are slippery"), texts(post(shownFeed, "The quay at low tide."), R.id.tvComment))
        assertEquals(listOf("Is the keynote streamed?", "Yes, in the Keynote tab", "The lower steps are slippery"), texts(shownFeed, R.id.tvComment))
    }
}
