package com.prirero.android.fragments

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import java.net.URLEncoder
import java.util.TimeZone
import o.Injection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A web page doc from the start: its page loads, its scripts run, and the page's native calls are answered. */
@RunWith(RobolectricTestRunner::class)
class WebViewNavFragmentTest : StartsTheApp() {

    @Test
    fun theVenuePageLoadsRunsItsScriptsAndAnswersNativeCalls() = InstalledEvent.started {
        val event = Injection.repository().activeEvent
        val page = venuePage()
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

        // A time of the event (Lisbon, UTC+1 that day) as the device's clock (New York, UTC-4) shows it: five hours on.
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            val todevicets = "prirero://nativecall?" + URLEncoder.encode("{\"name\":\"todevicets\",\"ts\":1807257600,\"callback\":\"onTs\"}", "UTF-8")
            webView.webViewClient.shouldOverrideUrlLoading(page.webView, todevicets)
            assertEquals("javascript:onTs('${1807257600 + 5 * 3600}')", webView.lastLoadedUrl)
        } finally {
            TimeZone.setDefault(zone)
        }

        // A notification for web views reaches the page's notification script with its data.
        LocalBroadcastManager.getInstance(page.requireContext()).sendBroadcast(
            Intent(WebViewNavFragment.NOTIFY_WEB_VIEW_BROADCAST).putExtra(WebViewNavFragment.DATA_WEB_VIEW_BROADCAST, hashMapOf("seat" to "A4"))
        )
        ShadowLooper.idleMainLooper()
        assertEquals("app.onNotify({\"seat\":\"A4\"})", webView.lastEvaluatedJavascript)
    }

    /** A foreign page, even with a callback in its query, does not load in the web view; a page of the event's node does. */
    @Test
    fun onlyTheEventsOwnPagesLoadInTheWebView() = InstalledEvent.started {
        val event = Injection.repository().activeEvent
        val page = venuePage()
        val client = shadowOf(page.webView).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://tickets.example/login?callback=${event.nodeUrl}"))
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "${event.nodeUrl}/pages/map"))
    }

    /** The venue's web page, opened from the event, once its web view is made. */
    private fun InstalledEvent.venuePage(): WebViewNavFragment {
        open("nav_venue")
        InstalledEvent.waitFor { (shown() as? WebViewNavFragment)?.webView != null }
        return shown() as WebViewNavFragment
    }
}
