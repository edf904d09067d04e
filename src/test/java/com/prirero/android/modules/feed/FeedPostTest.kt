package com.prirero.android.modules.feed

import com.prirero.android.InstalledEvent
import com.prirero.android.texts
import com.prirero.android.views
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsItsServer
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
class FeedPostTest : StartsItsServer() {
    /** Types the post on the new post's screen and taps its send action. */
    private fun InstalledEvent.send(text: String): BlocksNavFragment {
        open("nav_feed_post")
        val screen = shownAs<BlocksNavFragment>()
        waitFor { views(screen.requireView()).any { it.id == R.id.editText } }
        sendFromToolbar(screen, text)
        return screen
    }

    @Test
    fun aPostSentFromTheToolbarShowsInTheFeed() = InstalledEvent.started(server) {
        val screen = send("Boats leave the east pier at ten")
        // the server's answer closes the new post's screen
        waitFor { shown() !== screen }
        open("nav_feed")
        val feed = shownAs<BlocksNavFragment>().requireView()
        waitFor { texts(feed, R.id.tvDescription).isNotEmpty() }
        assertEquals("Boats leave the east pier at ten", texts(feed, R.id.tvDescription)[0])
    }

    @Test
    fun anEmptyPostIsRefusedAndItsScreenStays() = InstalledEvent.started(server) {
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
