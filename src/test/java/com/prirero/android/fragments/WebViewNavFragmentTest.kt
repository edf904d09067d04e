package com.prirero.android.fragments

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** A web page doc from the start: its page loads, its scripts run, and the page's native calls are answered. */
@RunWith(RobolectricTestRunner::class)
class WebViewNavFragmentTest {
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
    fun theVenuePageLoadsRunsItsScriptsAndAnswersNativeCalls() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val install = SyncFragment.toDirections("HBR7Q2", null, null)
            host.navController.navigate(install.actionId, install.arguments)
            waitFor { Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.nodeUrl == server.nodeUrl() }

            val event = Injection.repository().activeEvent
            val answer = runBlocking { Injection.repository().fetchUrl(NodeUrls.AudioAttributesCompatParcelizer(event.nodeUrl, event.eid, "nav_venue")) }
            val doc = ObjectMapperFactory.getObjectMapper().convertValue((answer as NetworkResult.Success).data, NavDoc::class.java)
            host.navController.navigate(doc.navType.typeId, bundleOf("nav_doc" to doc))
            waitFor { (host.childFragmentManager.primaryNavigationFragment as? WebViewNavFragment)?.webView != null }
            val page = host.childFragmentManager.primaryNavigationFragment as WebViewNavFragment
            val webView = shadowOf(page.webView)

            // The doc's url, rendered with the event's node, without the cbl scheme.
            assertEquals("${event.nodeUrl}/pages/venue?lang=en&cbl=false", webView.lastLoadedUrl)

            // Once loaded: the load script, then the appear scripts.
            webView.webViewClient.onPageFinished(page.webView, webView.lastLoadedUrl)
            assertEquals("app.didAppear()", webView.lastEvaluatedJavascript)

            // The page asks for the event id through the bridge; the answer comes back to its callback.
            val call = "prirero://nativecall?" + URLEncoder.encode("{\"name\":\"eid\",\"callback\":\"onEid\"}", "UTF-8")
            assertTrue(webView.webViewClient.shouldOverrideUrlLoading(page.webView, call))
            assertEquals("javascript:onEid('ev-harbor-2027')", webView.lastLoadedUrl)

            // A notification for web views reaches the page's notification script with its data.
            LocalBroadcastManager.getInstance(page.requireContext()).sendBroadcast(
                Intent(WebViewNavFragment.NOTIFY_WEB_VIEW_BROADCAST).putExtra(WebViewNavFragment.DATA_WEB_VIEW_BROADCAST, hashMapOf("seat" to "A4"))
            )
            ShadowLooper.idleMainLooper()
            assertEquals("app.onNotify({\"seat\":\"A4\"})", webView.lastEvaluatedJavascript)
        }
    }
}
