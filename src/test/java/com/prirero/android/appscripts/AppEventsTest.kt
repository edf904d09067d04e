package com.prirero.android.appscripts

import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.prirero.android.di.ComponentManager
import core.NetworkState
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
}
