package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.FunctionUri
import o.Injection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.net.URLEncoder

/** prirero://activateevent with an event and person: the stored account's invitation to them is activated. */
@RunWith(RobolectricTestRunner::class)
class ActivateEventFunctionTest {

    @Test
    fun theInvitationOfAStoredAccountIsActivated() {
        ApiUrls.setBaseUrl(server.url())
        val token = synchronized(server.state) { server.state.newAccountToken("ben@harbor.test") }
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        runBlocking { Injection.repository().database.getDao().insertAccount(DBAccount("ben@harbor.test", DBAccount.Type.Email, accessToken = token)) }
        val screen: Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        val eid = server.state.eventByShortCode("HBR").eid

        FunctionUri.parse("prirero://activateevent?" + URLEncoder.encode("""{"eid":"$eid","pid":"p-ben"}""", "UTF-8"))
            .createFunction().execute(screen)

        val deadline = System.currentTimeMillis() + 20_000
        var stored = runBlocking { Injection.repository().database.getDao().getActiveEvent() }
        while (stored?.nodeUrl != server.nodeUrl() && System.currentTimeMillis() < deadline) {
            // Opening the event's home screen (another part's) may fail here; the activation does not wait for it.
            runCatching { ShadowLooper.idleMainLooper() }
            Thread.sleep(20)
            stored = runBlocking { Injection.repository().database.getDao().getActiveEvent() }
        }
        assertEquals("HBR9K4", stored?.actCode)
        assertEquals("p-ben", stored?.pid)
    }

    companion object {
        private lateinit var server: EventServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            keystore.AndroidKeyStoreStandIn.install()
            server = EventServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
