package com.prirero.android.functions

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.WebViewNavFragment
import o.PrireRoWebView
import o.WebViewHolder
import o.WebViewPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The web page functions: eval runs its script in the page shown, flushwebviewspool destroys the pooled web views. */
@RunWith(RobolectricTestRunner::class)
class WebViewFunctionsTest : StartsTheApp() {

    @Test
    fun evalRunsItsScriptInTheShownPage() = InstalledEvent.started {
        open("nav_venue")
        InstalledEvent.waitFor { (shown() as? WebViewNavFragment)?.webView != null }

        run("prirero://eval?" + URLEncoder.encode("""{"js":"app.highlight('hall-a')"}""", "UTF-8"))
        assertEquals("javascript:app.highlight('hall-a')", shadowOf((shown() as WebViewNavFragment).webView).lastLoadedUrl)
    }

    @Test
    fun flushwebviewspoolDestroysThePooledWebViews() = InstalledEvent.started(install = false) {
        // Nothing in the app pools its web views yet (the page asks the factory for an unpooled one); one is put there.
        val pooled = PrireRoWebView(activity)
        WebViewPool.getInstance().views[7] = WebViewHolder(7, pooled)

        run("prirero://flushwebviewspool")
        assertTrue(WebViewPool.getInstance().views.isEmpty())
        assertTrue(shadowOf(pooled).wasDestroyCalled())
    }
}
