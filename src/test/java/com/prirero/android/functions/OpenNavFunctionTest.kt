package com.prirero.android.functions

import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.copaa17.R
import java.net.URLEncoder
import o.App
import o.FunctionUri
import o.Injection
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

/** prirero://opennav from the installed event: the nav doc it carries opens on top of the screen it runs on. */
@RunWith(RobolectricTestRunner::class)
class OpenNavFunctionTest {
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
    fun opennavOpensTheNamedDocWithTheCallsValues() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val install = SyncFragment.toDirections("HBR7Q2", null, null)
            host.navController.navigate(install.actionId, install.arguments)
            waitFor {
                Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.nodeUrl == server.nodeUrl() &&
                    App.instance.navDocs().isNotEmpty()
            }

            val params = URLEncoder.encode("""{"_id":"nav_map","nav_type":"webview_nav","title":"Getting there","url":"{{nodeurl}}/pages/venue?lang=en"}""", "UTF-8")
            FunctionUri.parse("prirero://opennav?$params").createFunction().execute(host.childFragmentManager.primaryNavigationFragment!!)
            waitFor { host.childFragmentManager.primaryNavigationFragment is WebViewNavFragment }

            val page = host.childFragmentManager.primaryNavigationFragment as WebViewNavFragment
            assertEquals("nav_map", page.navDoc.id)
            assertEquals("Getting there", page.navDoc.title)
        }
    }
}
