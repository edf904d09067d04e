package com.prirero.android.appscripts

import android.accounts.Account
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.fitness.Fitness
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.prirero.android.di.ComponentManager
import core.NetworkState
import o.App
import o.Injection
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The event's app events from the start: the scripts of a phase (load, show, hide) answer events that run as functions
 * on the screen shown; here each runs sessions/remind, which the server keeps as a reminder. One event of each script is
 * meant for iOS only.
 */
@RunWith(RobolectricTestRunner::class)
class AppEventsTest : StartsItsServer() {
    private val event get() = server.state.events["ev-harbor-2027"]!!
    private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    private fun remind(session: String, platform: String? = null) = linkedMapOf<String, Any>(
        "method" to "runscript", "params" to mapOf("path" to "sessions/remind", "params" to mapOf("session" to session))
    ).apply { platform?.let { put("platform", it) } }

    @Suppress("UNCHECKED_CAST")
    private fun appEvents(vararg phases: Pair<String, String>) {
        (event.data["config"] as MutableMap<String, Any>)["app_events"] =
            phases.associate { (phase, session) -> phase to listOf(mapOf("name" to "remind", "events" to listOf(remind(session), remind("ios-$session", "ios")))) }
    }

    @Before
    fun clearReminders() {
        synchronized(server.state) { event.collections.remove("reminders") }
    }

    private fun reminded() = synchronized(server.state) { event.collections["reminders"]?.map { it["session"] } }

    @Test
    fun installingTheEventRunsItsLoadScriptsEvents() {
        appEvents("load" to "s1")
        InstalledEvent.started(server) {
            InstalledEvent.waitFor { reminded() != null }
            Thread.sleep(300)
            assertEquals(listOf("s1"), reminded())
        }
    }

    /** Back online with the app in the foreground: the show scripts; the app going to the background: the hide scripts. */
    @Test
    fun reconnectingInTheForegroundRunsTheShowScriptsAndGoingToTheBackgroundTheHideScripts() {
        appEvents("show" to "s2", "hide" to "s3")
        InstalledEvent.started(server) {
            // The app last saw the device offline; the run's first app made Injection's manager, with that start's repository.
            NetworkState.isConnected = false
            val manager = ComponentManager()
            process.removeObserver(Injection.componentManager)
            process.addObserver(manager)
            try {
                process.handleLifecycleEvent(Lifecycle.Event.ON_START)
                activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                InstalledEvent.waitFor { reminded() != null }
                assertEquals(listOf("s2"), reminded())

                process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                InstalledEvent.waitFor { reminded()!!.size > 1 }
                Thread.sleep(300)
                assertEquals(listOf("s2", "s3"), reminded())
            } finally {
                process.removeObserver(manager)
            }
        }
    }

    /** Two "steps" events of the load scripts go to the steps function as one, and their counts to the callback in one report. */
    @Test
    fun theLoadScriptsStepsEventsAreCountedTogether() {
        val from = 1_765_000_000L
        fun steps(start: Long) = mapOf("method" to "steps", "params" to mapOf("from" to start, "to" to start + 3_600, "callback" to "steps/report"))
        @Suppress("UNCHECKED_CAST")
        (event.data["config"] as MutableMap<String, Any>)["app_events"] =
            mapOf("load" to listOf(mapOf("name" to "walk", "events" to listOf(steps(from), steps(from + 7_200)))))
        synchronized(server.state) { event.collections.remove("step_reports") }
        InstalledEvent.started(server, install = false) {
            // The user signed in to Google earlier (as the library records a sign-in); the counter recorded two walks.
            zbn.zbc(App.instance).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.fromAccount(Account("ada@harbor.test", "com.google")))
            Fitness.clearHistory()
            Fitness.recordSteps("estimated_steps", from * 1000 + 60_000, from * 1000 + 120_000, 420)
            Fitness.recordSteps("estimated_steps", (from + 7_260) * 1000, (from + 7_320) * 1000, 999)
            install()

            InstalledEvent.waitFor { synchronized(server.state) { event.collections["step_reports"] } != null }
            Thread.sleep(300)
            val reports = synchronized(server.state) { event.collections["step_reports"]!!.toList() }
            @Suppress("UNCHECKED_CAST")
            assertEquals(listOf(listOf(420, 999)), reports.map { report -> (report["items"] as List<Map<String, Any>>).map { it["steps"] } })
        }
    }
}
