package com.prirero.android.fragments

import android.view.View
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import o.Injection
import o.PlayerControllers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A media doc from the start: its file, named by collection and key, is set on the screen's player; play starts it. */
@RunWith(RobolectricTestRunner::class)
class MediaNavFragmentTest : StartsTheApp() {

    @Test
    fun theTalkIsSetOnThePlayerAndPlaysOnTap() = InstalledEvent.started {
        val event = Injection.repository().activeEvent
        open("nav_talk")
        InstalledEvent.waitFor { (shown() as? MediaNavFragment)?.isResumed == true }
        val screen = shown() as MediaNavFragment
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
