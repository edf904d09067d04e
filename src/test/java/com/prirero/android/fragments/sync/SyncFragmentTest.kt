package com.prirero.android.fragments.sync

import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import org.junit.After
import com.prirero.copaa17.R
import o.Injection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer

/** Activation by code from the start: the install screen joins the event at the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SyncFragmentTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun tearDown() = server.stop()

    /** install() opens SyncFragment with the code and waits for an active event of this server. */
    @Test
    fun anActivationCodeInstallsItsEvent() = InstalledEvent.started(server) {
        val stored = InstalledEvent.activeEvent()
        assertEquals("HBR7Q2", stored?.actCode)
        assertEquals(server.nodeUrl(), stored?.nodeUrl)
    }

    /** The install screen's splash controller words its loading line with the app's translator while the event installs. */
    @Test
    fun theInstallScreenShowsItsLoadingLine() = InstalledEvent.started(server, install = false) {
        val directions = SyncFragment.toDirections("HBR7Q2", null, null)
        host.navController.navigate(directions.actionId, directions.arguments)
        val loadingLine = shownAs<SyncFragment>().requireView().findViewById<TextView>(R.id.text_loading).text.toString()
        assertEquals(Injection.translator().translate("general.loading_data"), loadingLine)
        assertTrue(loadingLine.isNotEmpty())
    }
}
