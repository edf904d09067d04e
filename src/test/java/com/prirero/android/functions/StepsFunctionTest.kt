package com.prirero.android.functions

import android.accounts.Account
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.fitness.Fitness
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import o.App
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLooper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer
import java.net.URLEncoder

/** prirero://steps in an installed event: the counted steps of the range go to the callback script. */
@RunWith(RobolectricTestRunner::class)
class StepsFunctionTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theStepsOfTheRangeReachTheCallback() = InstalledEvent.started(server, install = false) {
        InstalledEvent.join("HBR7Q2")
        val eid = Injection.repository().activeEvent.eid!!
        // The user signed in to Google earlier; the counter recorded a walk, a manual entry and a later walk.
        // (recorded as the library records a sign-in result: stored and kept in its in-memory sign-in state)
        zbn.zbc(App.instance).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN,
            GoogleSignInAccount.fromAccount(Account("ada@harbor.test", "com.google")))
        // from and to are in seconds, while the recorded intervals are in milliseconds, hence from
        // * 1000.
        val from = 1_765_000_000L
        Fitness.clearHistory()
        Fitness.recordSteps("estimated_steps", from * 1000 + 60_000, from * 1000 + 120_000, 420)
        Fitness.recordSteps("user_input", from * 1000 + 180_000, from * 1000 + 240_000, 5_000)
        Fitness.recordSteps("estimated_steps", from * 1000 + 300_000, from * 1000 + 360_000, 380)
        // This walk starts 7200 s after from, outside the one-hour range.
        Fitness.recordSteps("estimated_steps", (from + 7_200) * 1000, (from + 7_260) * 1000, 999)

        val params = """{"from":$from,"to":${from + 3_600},"callback":"steps/report"}"""
        run("prirero://steps?" + URLEncoder.encode(params, "UTF-8"))

        val event = server.state.events[eid]!!
        InstalledEvent.waitFor { synchronized(server.state) { event.collections["step_reports"] } != null }
        val reports = synchronized(server.state) { event.collections["step_reports"] }
        // Only estimated counts inside the range are summed: 420 + 380 = 800. The 5000 user_input
        // steps and the 999 steps outside the range are left out.
        assertEquals(listOf(800), reports?.map { it["steps"] })
    }

    @Test
    fun withoutAGoogleSignInTheFitnessPermissionsAreAskedForAndNothingIsReported() = InstalledEvent.started(server, install = false) {
        InstalledEvent.join("HBR7Q2")
        val eid = Injection.repository().activeEvent.eid!!
        zbn.zbc(App.instance).zbd() // no one signed in to Google on this device
        Fitness.clearHistory()
        Fitness.recordSteps("estimated_steps", 1_765_000_060_000L, 1_765_000_120_000L, 420)

        run("prirero://steps?" + URLEncoder.encode("""{"from":1765000000,"to":1765003600,"callback":"steps/report"}""", "UTF-8"))

        // The function starts an activity for a result with code 1003, the permission request this
        // test expects.
        assertEquals(1003, Shadows.shadowOf(activity).nextStartedActivityForResult.requestCode)
        // Gives background work half a second, then runs whatever it posted to the main looper, so
        // a report sent anyway would already be on the server.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertNull(synchronized(server.state) { server.state.events[eid]!!.collections["step_reports"] })
    }
}
