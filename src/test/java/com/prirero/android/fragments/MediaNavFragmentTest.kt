package com.prirero.android.fragments

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.Injection
import o.PlayerControllers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** A media doc from the start: its file, named by collection and key, is set on the screen's player; play starts it. */
@RunWith(RobolectricTestRunner::class)
class MediaNavFragmentTest {
    private lateinit var server: EventServer

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun theTalkIsSetOnThePlayerAndPlaysOnTap() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val install = SyncFragment.toDirections("HBR7Q2", null, null)
            host.navController.navigate(install.actionId, install.arguments)
            waitFor { Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.nodeUrl == server.nodeUrl() }

            val event = Injection.repository().activeEvent
            val answer = runBlocking { Injection.repository().fetchUrl(NodeUrls.AudioAttributesCompatParcelizer(event.nodeUrl, event.eid, "nav_talk")) }
            val doc = ObjectMapperFactory.getObjectMapper().convertValue((answer as NetworkResult.Success).data, NavDoc::class.java)
            host.navController.navigate(doc.navType.typeId, bundleOf("nav_doc" to doc))
            waitFor { (host.childFragmentManager.primaryNavigationFragment as? MediaNavFragment)?.isResumed == true }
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
