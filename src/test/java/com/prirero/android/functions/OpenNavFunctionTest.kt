package com.prirero.android.functions

import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.WebViewNavFragment
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** prirero://opennav by nav_id from the installed event: the event's stored nav doc opens, with the call's values over it. */
@RunWith(RobolectricTestRunner::class)
class OpenNavFunctionTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() = ApiUrls.setBaseUrl(InstalledEvent.server.url())

    @Test
    fun opennavByNavIdOpensTheEventsDocWithTheCallsValues() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val app = InstalledEvent(InstalledEvent.server, controller.get()).install()

            app.run("prirero://opennav?" + URLEncoder.encode("""{"nav_id":"nav_venue","title":"Getting there"}""", "UTF-8"))

            val page = app.shownAs<WebViewNavFragment>()
            assertEquals("nav_venue", page.navDoc.id)
            assertEquals("Getting there", page.navDoc.title)
        }
    }
}
