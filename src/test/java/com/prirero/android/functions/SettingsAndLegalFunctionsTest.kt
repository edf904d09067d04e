package com.prirero.android.functions

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.fragments.SettingsFragment
import com.prirero.android.legalrequirements.policy.PolicyDialog
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.FunctionUri
import o.Injection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.net.URLEncoder

/** prirero://openappsettings and prirero://showlegalrequirements run in an installed event. */
@RunWith(RobolectricTestRunner::class)
class SettingsAndLegalFunctionsTest {

    private lateinit var activity: PrireRoActivity

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun startWithEvent(): Fragment {
        ApiUrls.setBaseUrl(server.url())
        activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        runBlocking {
            val repository = Injection.repository()
            val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
            val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to "HBR7Q2")) as NetworkResult.Success
            repository.saveEvent(joined.data, node)
            repository.loadActiveEvent()
        }
        ShadowLooper.idleMainLooper()
        return host().childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun openAppSettingsShowsTheSettingsScreen() {
        FunctionUri.parse("prirero://openappsettings").createFunction().execute(startWithEvent())
        ShadowLooper.idleMainLooper()

        val settings = host().childFragmentManager.primaryNavigationFragment as SettingsFragment
        assertEquals(R.id.fragment_settings, host().navController.currentDestination!!.id)
        assertTrue(settings.preferenceScreen.preferenceCount > 0)
    }

    @Test
    fun showLegalRequirementsOpensTheDocumentInThePolicyViewer() {
        val document = server.url() + "legal/terms.html"
        // The device is online: the viewer loads the live document.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        FunctionUri.parse("prirero://showlegalrequirements?" + URLEncoder.encode("""{"url":"$document"}""", "UTF-8"))
            .createFunction().execute(startWithEvent())
        ShadowLooper.idleMainLooper()

        val policy = activity.supportFragmentManager.findFragmentByTag("policy_dialog") as PolicyDialog
        val web = policy.requireView().findViewById<WebView>(R.id.webview)
        assertEquals(document, shadowOf(web).lastLoadedUrl)
    }

    companion object {
        private lateinit var server: EventServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            keystore.AndroidKeyStoreStandIn.install()
            server = EventServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
