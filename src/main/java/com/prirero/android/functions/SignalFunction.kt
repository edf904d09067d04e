/*
 * Bridges a web page's signal requests to the shared WebSocketManager instance, choosing an action
 * from the "name" parameter. Adding a signal listener registers a listener whose received signals
 * go back out as a local "webview:notify" broadcast. Reconnected-event listeners are kept in the
 * hub's reconnectedSignalEvents map. Exceptions are reported rather than thrown.
 */
package com.prirero.android.functions

import android.content.Intent
import androidx.fragment.app.Fragment
import com.prirero.android.utils.websockets.model.ReconnectedSignalEvent
import com.prirero.android.utils.websockets.model.SignalEventType
import common.ErrorReporter
import o.Injection
import o.WebSocketManager

class SignalFunction : PrireRoFunction() {

    private var sendSignalKey: String = "sendSignal"
    private var removeEventListenerKey: String = "removeEventListener"
    private var addEventListenerKey: String = "addEventListener"
    private var removeSignalListenerKey: String = "removeSignalListener"
    private var addSignalListenerKey: String = "addSignalListener"
    private var signalKey: String = "signal"
    private var typeKey: String = "type"
    private var listenerIdKey: String = "listenerId"
    private var nameKey: String = "name"

    override fun execute(mFrg: Fragment) {
        val signalHub = WebSocketManager.instance
        try {
            // A null parameter map becomes empty, so name is null, no branch matches, and nothing
            // happens.
            val parameters = parameters ?: mapOf()

            val type = parameters[typeKey] as? String
            val listenerId = parameters[listenerIdKey] as? String
            @Suppress("UNCHECKED_CAST")
            val signal = parameters[signalKey] as? Map<String, Any>
            val name = parameters[nameKey]

            // Any other or missing name falls through every branch and does nothing.
            when (name) {
                addSignalListenerKey -> {
                    // Missing type or listenerId ends execute silently, with nothing reported.
                    if(type == null || listenerId == null) { return }
                    signalHub.addListener(object : WebSocketManager.SignalListener(
                        listenerId = listenerId,
                        signalType = type
                    ) {
                        override fun onSignalReceived(signal: Map<String, Any>) {
                            super.onSignalReceived(signal)
                            // Each received signal is wrapped with its listenerId so the receiver
                            // can tell which registration it belongs to.
                            val intent = Intent("webview:notify")
                            val data = HashMap<String, Any?>()
                            data[signalKey] = signal
                            data[listenerIdKey] = listenerId
                            intent.putExtra("webview:data", data)
                            Injection.localBroadcaster.sendBroadcast(intent)
                        }
                    })
                }
                removeSignalListenerKey -> {
                    if(type == null || listenerId == null) { return }
                    // A new listener object is built here only to carry the same listenerId and
                    // type to removeListener.
                    signalHub.removeListener(object : WebSocketManager.SignalListener(
                        listenerId = listenerId, signalType = type
                    ) {})
                }
                addEventListenerKey -> {
                    if(type == null || listenerId == null) { return }
                    val signalEventType = SignalEventType.fromString(type)
                    // Only the RECONNECTED event type is registered; other types are ignored.
                    if(signalEventType == SignalEventType.RECONNECTED) {
                        val eventListener = ReconnectedSignalEvent(listenerId)
                        // The key joins type and listenerId as plain strings, e.g. type
                        // "reconnected" and id "a1" give "reconnecteda1", which removal rebuilds
                        // the same way.
                        signalHub.reconnectedSignalEvents[type + listenerId] = eventListener
                    }
                }
                removeEventListenerKey -> {
                    if(type == null || listenerId == null) { return }
                    val signalEventType = SignalEventType.fromString(type)
                    if(signalEventType.type == "reconnected") {
                        signalHub.reconnectedSignalEvents.remove(type + listenerId)
                    }
                }
                sendSignalKey -> {
                    if(signal == null) { return }
                    signalHub.send(signal)
                }
            }

        } catch (e: Exception) {
            // Failures from the hub or the broadcaster are reported here and not rethrown to the
            // caller.
            ErrorReporter.report(e)
        }
    }
}
