package com.prirero.android.legalrequirements

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.widget.Toolbar
import com.prirero.android.eventlist.EventListFragment
import org.robolectric.shadows.ShadowLooper
import android.webkit.WebView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.prirero.android.legalrequirements.policy.PolicyDialog
import com.prirero.copaa17.R
import o.App
import o.Injection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.LockLegalRoutes
import java.net.URLEncoder

/** The brand's legal documents fetched at the app's start: the offline copies the policy viewer shows while offline, and the event list's document. */
@RunWith(RobolectricTestRunner::class)
class LegalDocumentsTest : StartsItsServer() {

    private fun showPolicy(event: InstalledEvent, url: String): PolicyDialog {
        event.run("prirero://showlegalrequirements?" + URLEncoder.encode("""{"url":"$url"}""", "UTF-8"))
        return event.activity.supportFragmentManager.findFragmentByTag("policy_dialog") as PolicyDialog
    }

    @Test
    fun startKeepsTheBrandsDocumentsAndTheViewerShowsThemOffline() {
        // The app's start asked for the brand's documents; they are kept with their ETag.
        InstalledEvent.waitFor { Injection.legalRequirementsManager.getCachedDocumentLegalUrlETag().isNotEmpty() }
        assertTrue(Injection.cachedStoreManager.getHtmlDocument(TERMS).cachedHtmlDataList.isNotEmpty())

        // The device is offline: the viewer shows the kept copy, and for a document never kept, says it cannot load it.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        InstalledEvent.started(server, install = false) {
            InstalledEvent.join("HBR7Q2")
            val web = showPolicy(this, TERMS).requireView().findViewById<WebView>(R.id.webview)
            assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Harbor terms, offline copy"))

            val other = showPolicy(this, server.url() + "legal/privacy.html")
            assertNotNull(other.childFragmentManager.findFragmentByTag("NoInternetConnection"))
        }
    }

    @Test
    fun eventListsLegalButtonOpensTheLinkFetchedAtTheStart() {
        // The device is online: the viewer loads the live document.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        InstalledEvent.waitFor { Injection.legalRequirementsManager.getStoredEventListLegalDocumentLink() == EVENT_LIST }
        InstalledEvent.started(server, install = false) {
            InstalledEvent.join("HBR7Q2")
            run("prirero://openeventslist")
            val list = shownAs<EventListFragment>()

            list.requireView().findViewById<Toolbar>(R.id.events_toolbar).menu.performIdentifierAction(R.id.legal_document, 0)
            ShadowLooper.idleMainLooper()
            val policy = activity.supportFragmentManager.findFragmentByTag("policy_dialog") as PolicyDialog
            assertEquals(EVENT_LIST, shadowOf(policy.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        }
    }

    companion object {
        private val TERMS get() = server.url() + "legal/terms.html"
        private val EVENT_LIST get() = server.url() + "legal/event-list.html"

        /** Before the app starts: the server as its first address, with the documents of the app's brand. */
        @BeforeClass
        @JvmStatic
        fun putDocuments() {
            System.setProperty("prirero.server.url", server.url())
            LockLegalRoutes.of(server).putDocuments(BRAND, mapOf(TERMS to mapOf("en" to "<p>Harbor terms, offline copy</p>")), emptyMap())
            LockLegalRoutes.of(server).putEventListUrl(BRAND, EVENT_LIST)
        }

        @AfterClass
        @JvmStatic
        fun clearServerUrl() {
            System.clearProperty("prirero.server.url")
        }

        /** The brand code the app's build gives it (App.brandingName at the start). */
        private const val BRAND = "APP_ID_PLACEHOLDER"
    }
}
