package com.prirero.android.functions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import o.Injection
import o.WebSocketManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SignalRoutes
import java.net.URLEncoder

/** prirero://signalhandler in an installed event: a signal sent reaches the listener it added, and a lost socket reconnects and runs the reconnected script. */
@RunWith(RobolectricTestRunner::class)
class SignalFunctionTest : StartsTheApp() {
    /** The run's one server (see InstalledEvent): the app's signal socket outlives each test's app start. */
    private val server = InstalledEvent.server

    @Before
    fun setUp() {
        System.setProperty("prirero.signals.url", SignalRoutes.signals(server).url())
    }

    /** Installs the event; the signals that reach the pages' listeners are collected in the list returned. */
    private fun InstalledEvent.installWithSignals(): MutableList<Map<*, *>> {
        // the socket's manager lives as long as the process: it takes this start's repository (as LiveSessionTest does)
        WebSocketManager::class.java.getDeclaredField("repository").apply { isAccessible = true }
            .set(WebSocketManager.instance, Injection.repository())
        install()
        val received = mutableListOf<Map<*, *>>()
        Injection.localBroadcaster.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent.getSerializableExtra("webview:data") as Map<*, *>)
            }
        }, IntentFilter("webview:notify"))
        return received
    }

    private fun signal(params: String) = "prirero://signalhandler?" + URLEncoder.encode(params, "UTF-8")

    @Test
    fun aSignalReachesItsListenerAndALostSocketRunsTheReconnectedScript() = InstalledEvent.started(install = false) {
        val received = installWithSignals()
        val sockets = SignalRoutes.signals(server)

        run(signal("""{"name":"addSignalListener","type":"harbor/cheers","listenerId":"cheer-board"}"""))
        run(signal("""{"name":"addEventListener","type":"reconnected","listenerId":"signals/refresh-board"}"""))
        InstalledEvent.waitFor { sockets.listenersOf("harbor/cheers") > 0 }

        run(signal("""{"name":"sendSignal","signal":{"type":"harbor/cheers","from":"hall A"}}"""))
        InstalledEvent.waitFor { received.isNotEmpty() }
        assertEquals(listOf("cheer-board" to "hall A"), received.map { it["listenerId"] to (it["signal"] as Map<*, *>)["from"] })

        // The connection is lost: the manager connects again after its delay and runs the reconnected script.
        val runs = { synchronized(server.state) { server.state.events["ev-harbor-2027"]!!.collections["signal_scripts"].orEmpty().toList() } }
        val before = runs().size
        sockets.dropClients()
        InstalledEvent.waitFor { runs().size > before }
        assertEquals("refresh-board" to "reconnected", runs().last().let { it["script"] to it["eventType"] })

        // The page goes: its listener and reconnected script are taken off the process-wide socket.
        run(signal("""{"name":"removeSignalListener","type":"harbor/cheers","listenerId":"cheer-board"}"""))
        run(signal("""{"name":"removeEventListener","type":"reconnected","listenerId":"signals/refresh-board"}"""))
        assertEquals(emptyMap<String, Any>(), WebSocketManager.instance.reconnectedSignalEvents)
    }

    @Test
    fun aSignalSentAfterTheSocketClosedGoesOutOnANewOne() = InstalledEvent.started(install = false) {
        val received = installWithSignals()
        val sockets = SignalRoutes.signals(server)
        run(signal("""{"name":"addSignalListener","type":"harbor/bells","listenerId":"bell-board"}"""))
        InstalledEvent.waitFor { sockets.listenersOf("harbor/bells") > 0 }

        // the socket is closed, as the app going to the background closes it; the next signal opens a new one
        WebSocketManager.instance.close("going in background!")
        InstalledEvent.waitFor { sockets.listenersOf("harbor/bells") == 0 }
        run(signal("""{"name":"sendSignal","signal":{"type":"harbor/bells","from":"pier 1"}}"""))
        InstalledEvent.waitFor { sockets.listenersOf("harbor/bells") > 0 }
        run(signal("""{"name":"sendSignal","signal":{"type":"harbor/bells","from":"pier 2"}}"""))
        InstalledEvent.waitFor { received.any { (it["signal"] as Map<*, *>)["from"] == "pier 2" } }
        run(signal("""{"name":"removeSignalListener","type":"harbor/bells","listenerId":"bell-board"}"""))
    }
}
