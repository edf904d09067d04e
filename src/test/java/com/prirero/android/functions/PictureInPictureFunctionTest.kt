package com.prirero.android.functions

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.FunctionUri
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.net.URLEncoder

/** prirero://startPictureInPicturePreview in an installed event: a playable url opens the player, another one a custom tab. */
@RunWith(RobolectricTestRunner::class)
class PictureInPictureFunctionTest {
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

    @Test
    fun aPlayableUrlOpensThePlayerAndAPageACustomTab() {
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        runBlocking {
            val repository = Injection.repository()
            val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
            val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to "HBR7Q2")) as NetworkResult.Success
            repository.saveEvent(joined.data, node)
            repository.loadActiveEvent()
        }
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen: Fragment = host.childFragmentManager.primaryNavigationFragment!!

        val talk = server.url() + "media/talk.m3u8"
        FunctionUri.parse("prirero://startPictureInPicturePreview?" + URLEncoder.encode("""{"url":"$talk"}""", "UTF-8"))
            .createFunction().execute(screen)
        ShadowLooper.idleMainLooper()
        val player = host.childFragmentManager.primaryNavigationFragment as PlayerFragment
        assertEquals(talk, player.url)

        val page = "https://example.org/schedule"
        FunctionUri.parse("prirero://startPictureInPicturePreview?" + URLEncoder.encode("""{"url":"$page"}""", "UTF-8"))
            .createFunction().execute(player)
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(page, opened.dataString)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is PlayerFragment)
    }
}
