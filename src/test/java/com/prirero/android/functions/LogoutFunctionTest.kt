package com.prirero.android.functions

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.activation.landingpage.LandingPageFragment
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer

/** prirero://logout from the only installed event: the event is removed and the event list, left empty, hands on to the landing page. */
@RunWith(RobolectricTestRunner::class)
class LogoutFunctionTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theEventIsRemovedAndTheStartShowsAgain() {
        InstalledEvent.started(server) {
            run("prirero://logout")

            shownAs<LandingPageFragment>()
            assertNotEquals(server.nodeUrl(), InstalledEvent.activeEvent()?.nodeUrl)
        }
    }
}
