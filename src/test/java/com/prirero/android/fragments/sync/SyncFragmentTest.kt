package com.prirero.android.fragments.sync

import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** Activation by code from the start: the install screen joins the event at the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SyncFragmentTest {
    private lateinit var server: EventServer

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun anActivationCodeInstallsItsEvent() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val directions = SyncFragment.toDirections("HBR7Q2", null, null)
            host.navController.navigate(directions.actionId, directions.arguments)

            val deadline = System.currentTimeMillis() + 20_000
            var stored = runBlocking { Injection.repository().database.getDao().getActiveEvent() }
            // Other tests of the run may have left an event of another server installed.
            while (stored?.nodeUrl != server.nodeUrl() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
                stored = runBlocking { Injection.repository().database.getDao().getActiveEvent() }
            }
            ShadowLooper.idleMainLooper()

            assertEquals("HBR7Q2", stored?.actCode)
            assertEquals(server.nodeUrl(), stored?.nodeUrl)
        }
    }
}
