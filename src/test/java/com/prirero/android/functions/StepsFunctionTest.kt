package com.prirero.android.functions

import android.accounts.Account
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.fitness.Fitness
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.App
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

/** prirero://steps in an installed event: the counted steps of the range go to the callback script. */
@RunWith(RobolectricTestRunner::class)
class StepsFunctionTest {

    @Test
    fun theStepsOfTheRangeReachTheCallback() {
        ApiUrls.setBaseUrl(server.url())
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        val eid = runBlocking {
            val repository = Injection.repository()
            val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
            val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to "HBR7Q2")) as NetworkResult.Success
            repository.saveEvent(joined.data, node)
            repository.loadActiveEvent()!!.eid!!
        }
        ShadowLooper.idleMainLooper()
        // The user signed in to Google earlier; the counter recorded a walk, a manual entry and a later walk.
        // (recorded as the library records a sign-in result: stored and kept in its in-memory sign-in state)
        zbn.zbc(App.instance).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN,
            GoogleSignInAccount.fromAccount(Account("ada@harbor.test", "com.google")))
        val from = 1_765_000_000L
        Fitness.clearHistory()
        Fitness.recordSteps("estimated_steps", from * 1000 + 60_000, from * 1000 + 120_000, 420)
        Fitness.recordSteps("user_input", from * 1000 + 180_000, from * 1000 + 240_000, 5_000)
        Fitness.recordSteps("estimated_steps", from * 1000 + 300_000, from * 1000 + 360_000, 380)
        Fitness.recordSteps("estimated_steps", (from + 7_200) * 1000, (from + 7_260) * 1000, 999)

        val screen: Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        val params = """{"from":$from,"to":${from + 3_600},"callback":"steps/report"}"""
        FunctionUri.parse("prirero://steps?" + URLEncoder.encode(params, "UTF-8")).createFunction().execute(screen)

        val event = server.state.events[eid]!!
        val deadline = System.currentTimeMillis() + 10_000
        while (synchronized(server.state) { event.collections["step_reports"] } == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val reports = synchronized(server.state) { event.collections["step_reports"] }
        assertEquals(listOf(800), reports?.map { it["steps"] })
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
