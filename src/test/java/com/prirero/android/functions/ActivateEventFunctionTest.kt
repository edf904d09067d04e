package com.prirero.android.functions

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer
import java.net.URLEncoder

/** prirero://activateevent with an event and person: the stored account's invitation to them is activated. */
@RunWith(RobolectricTestRunner::class)
class ActivateEventFunctionTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theInvitationOfAStoredAccountIsActivated() {
        // The token is created under the server's lock because its state is shared with the
        // request threads.
        val token = synchronized(server.state) { server.state.newAccountToken("ben@harbor.test") }
        InstalledEvent.started(server, install = false) {
            runBlocking { Injection.repository().database.getDao().insertAccount(DBAccount("ben@harbor.test", DBAccount.Type.Email, accessToken = token)) }
            val eid = server.state.eventByShortCode("HBR").eid

            run("prirero://activateevent?" + URLEncoder.encode("""{"eid":"$eid","pid":"p-ben"}""", "UTF-8"))

            InstalledEvent.waitFor { InstalledEvent.activeEvent()?.nodeUrl == server.nodeUrl() }
            val stored = InstalledEvent.activeEvent()
            assertEquals("HBR9K4", stored?.actCode)
            assertEquals("p-ben", stored?.pid)
        }
    }
}
