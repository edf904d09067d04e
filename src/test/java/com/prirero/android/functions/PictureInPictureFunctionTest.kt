package com.prirero.android.functions

import android.content.Intent
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.ui.player.PlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.EventServer
import java.net.URLEncoder

/** prirero://startPictureInPicturePreview in an installed event: a playable url opens the player, another one a custom tab. */
@RunWith(RobolectricTestRunner::class)
class PictureInPictureFunctionTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun aPlayableUrlOpensThePlayerAndAPageACustomTab() = InstalledEvent.started(server, install = false) {
        InstalledEvent.join("HBR7Q2")
        // The .m3u8 stream path is the url this test expects to play inside the app.
        val talk = server.url() + "media/talk.m3u8"
        run("prirero://startPictureInPicturePreview?" + URLEncoder.encode("""{"url":"$talk"}""", "UTF-8"))
        val player = shown() as PlayerFragment
        assertEquals(talk, player.url)

        val page = "https://example.org/schedule"
        run("prirero://startPictureInPicturePreview?" + URLEncoder.encode("""{"url":"$page"}""", "UTF-8"))
        // The outside view is started from the application context, so the test reads it from the
        // application's shadow, not the activity's.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(page, opened.dataString)
        assertTrue(shown() is PlayerFragment)
    }
}
