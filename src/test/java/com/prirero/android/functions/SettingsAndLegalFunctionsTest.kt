package com.prirero.android.functions

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.SettingsFragment
import com.prirero.android.legalrequirements.policy.PolicyDialog
import com.prirero.copaa17.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import server.EventServer
import java.net.URLEncoder

/** prirero://openappsettings and prirero://showlegalrequirements run in an installed event. */
@RunWith(RobolectricTestRunner::class)
class SettingsAndLegalFunctionsTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    /**
     * The join must come before test() so the functions run against an active event.
     */
    private fun startWithEvent(test: InstalledEvent.() -> Unit) = InstalledEvent.started(server, install = false) { InstalledEvent.join("HBR7Q2"); test() }

    @Test
    fun openAppSettingsShowsTheSettingsScreen() = startWithEvent {
        run("prirero://openappsettings")

        val settings = shown() as SettingsFragment
        // The test checks both the fragment type and the nav controller's destination, so the
        // screen must be reached through navigation.
        assertEquals(R.id.fragment_settings, host.navController.currentDestination!!.id)
        assertTrue(settings.preferenceScreen.preferenceCount > 0)
    }

    @Test
    fun showLegalRequirementsOpensTheDocumentInThePolicyViewer() {
        val document = server.url() + "legal/terms.html"
        // The device is online: the viewer loads the live document.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // Without NET_CAPABILITY_INTERNET on the active network, the viewer would not load the url
        // itself.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        startWithEvent {
            run("prirero://showlegalrequirements?" + URLEncoder.encode("""{"url":"$document"}""", "UTF-8"))

            // The viewer is a dialog found by its "policy_dialog" tag. The last url loaded by its
            // web view must be the document itself.
            val policy = activity.supportFragmentManager.findFragmentByTag("policy_dialog") as PolicyDialog
            val web = policy.requireView().findViewById<WebView>(R.id.webview)
            assertEquals(document, shadowOf(web).lastLoadedUrl)
        }
    }
}
