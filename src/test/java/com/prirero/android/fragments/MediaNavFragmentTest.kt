package com.prirero.android.fragments

import android.view.View
import android.widget.TextView
import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.copaa17.R
import o.Injection
import o.PlayerControllers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A media doc from the start: its file, named by collection and key, is set on the screen's player; play starts it. */
@RunWith(RobolectricTestRunner::class)
class MediaNavFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() = ApiUrls.setBaseUrl(InstalledEvent.server.url())

    @Test
    fun theTalkIsSetOnThePlayerAndPlaysOnTap() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val app = InstalledEvent(InstalledEvent.server, controller.get()).install()
            val event = Injection.repository().activeEvent
            app.open("nav_talk")
            val host = app.host
            InstalledEvent.waitFor { (host.childFragmentManager.primaryNavigationFragment as? MediaNavFragment)?.isResumed == true }
            val screen = host.childFragmentManager.primaryNavigationFragment as MediaNavFragment
            val player = PlayerControllers.of(screen)

            // Not autoplayed: the file is only set on the player, and the play icon shows.
            assertEquals("Opening keynote", screen.requireView().findViewById<TextView>(R.id.media_title).text.toString())
            assertEquals("${event.nodeUrl}/events/${event.eid}/api/media/keynote.mp4", player.dataSource)
            assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.icon_play).visibility)

            screen.requireView().findViewById<View>(R.id.icon_play).performClick()
            assertEquals(1, player.listeners.size)
            assertEquals("${event.nodeUrl}/events/${event.eid}/api/media/keynote.mp4", player.currentUrl)
        }
    }
}
