package com.prirero.android.functions

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.WebViewNavFragment
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** prirero://opennav by nav_id from the installed event: the event's stored nav doc opens, with the call's values over it. */
@RunWith(RobolectricTestRunner::class)
class OpenNavFunctionTest : StartsTheApp() {
    @Test
    fun opennavByNavIdOpensTheEventsDocWithTheCallsValues() = InstalledEvent.started {
        run("prirero://opennav?" + URLEncoder.encode("""{"nav_id":"nav_venue","title":"Getting there"}""", "UTF-8"))

        val page = shownAs<WebViewNavFragment>()
        assertEquals("nav_venue", page.navDoc.id)
        assertEquals("Getting there", page.navDoc.title)
    }
}
