package com.prirero.android.functions

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.activation.landingpage.LandingPageFragment
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ActivationRoutes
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

    @Test
    fun theInvitationTokensOfTwoInvitedAccountsAreRevokedAndTheStartShowsAgain() {
        InstalledEvent.started(server) {
            // two signed-in accounts, each with a token given for Ada, whose invitation is the installed event
            runBlocking {
                for (email in listOf("ada@harbor.test", "ada.moreira@harbor.test")) {
                    ActivationRoutes.last.tokens["t-$email"] = "ada@harbor.test"
                    Injection.repository().database.getDao().insertAccount(DBAccount(email, DBAccount.Type.Email, accessToken = "t-$email"))
                }
            }
            run("prirero://logout")

            shownAs<LandingPageFragment>()
            assertTrue(ActivationRoutes.last.tokens.keys.none { it.startsWith("t-") })
        }
    }
}
