package com.prirero.android.modules.feed

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A new post sent by the toolbar's send action (a nav-bar action of the post's nav doc) from the start. */
@RunWith(RobolectricTestRunner::class)
class FeedPostTest : StartsTheApp() {
    private fun views(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), out)
        return out
    }

    private fun texts(root: View, id: Int) = views(root).filter { it.id == id && it is TextView }.map { (it as TextView).text.toString() }

    /** Types the post on the new post's screen and taps the send action once its icon has put it in the toolbar. */
    private fun InstalledEvent.send(text: String): BlocksNavFragment {
        open("nav_feed_post")
        val screen = shownAs<BlocksNavFragment>()
        waitFor { views(screen.requireView()).any { it.id == R.id.editText } }
        (views(screen.requireView()).first { it.id == R.id.editText } as EditText).setText(text)
        val menu = screen.toolbar!!.menu
        waitFor { menu.size() == 1 && menu.getItem(0).icon != null }
        assertEquals("Send", menu.getItem(0).title)
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        ShadowLooper.idleMainLooper()
        return screen
    }

    @Test
    fun aPostSentFromTheToolbarShowsInTheFeed() = InstalledEvent.started {
        val screen = send("Boats leave the east pier at ten")
        // the server's answer closes the new post's screen
        waitFor { shown() !== screen }
        open("nav_feed")
        val feed = shownAs<BlocksNavFragment>().requireView()
        waitFor { texts(feed, R.id.tvDescription).isNotEmpty() }
        assertEquals("Boats leave the east pier at ten", texts(feed, R.id.tvDescription)[0])
    }

    @Test
    fun anEmptyPostIsRefusedAndItsScreenStays() = InstalledEvent.started {
        val screen = send("  ")
        // the refusal is reported; no answer closes the screen
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(shown() === screen)
        open("nav_feed")
        val feed = shownAs<BlocksNavFragment>().requireView()
        waitFor { texts(feed, R.id.tvDescription).isNotEmpty() }
        assertFalse(texts(feed, R.id.tvDescription).any { it.isBlank() })
    }
}
