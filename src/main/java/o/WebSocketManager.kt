/*
 * Keeps one OkHttp WebSocket for signals and hands each incoming signal to the listeners
 * registered for its type. connect takes the repository's active event, resolves the endpoint and
 * opens the socket with the event's auth key. It then sends any pending signal, registers every
 * known type, and adds an in-app notification listener for the event's pid. addListener and
 * removeListener send register or unregister messages only when a type gains its first listener or
 * loses its last one. ConnectionListener answers pings, parses text frames into signal maps, and
 * after a failure waits reconnectDelay and connects again; shouldReconnect makes the next open run
 * the reconnect scripts and callbacks.
 */
package o

import android.graphics.Color
import android.view.ViewConfiguration
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.websockets.model.ReconnectedSignalEvent
import com.prirero.android.utils.websockets.model.RegisterToSignalMessage
import com.prirero.android.utils.websockets.model.SendSignalMessage
import com.prirero.android.utils.websockets.model.UnregisterFromSignalMessage
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketManager private constructor(private val repository: PrireRoRepository) {

    /**
     * Public constructor used by instance; it takes the repository from Injection.
     */
    constructor() : this(Injection.repository())

    companion object {

        /** The app's one signal socket. */
        @JvmStatic
        val instance: WebSocketManager by lazy { WebSocketManager() }

        // In milliseconds, so onFailure waits 10 s before connecting again.
        const val reconnectDelay: Int = 10000
    }

    //this app websocket manages a map of signal types of a list of the listeners that want that
    private val listeners = HashMap<String, MutableList<SignalListener>>()

    /**
     * Shared by every socket this manager opens. onFailure reads it after its delay and skips
     * reconnecting if some socket opened in the meantime.
     */
    private var isOpen = false

    /**
     * This class only reads these entries. Each value's appScriptPath is run with eventType
     * "reconnected" when a reconnecting socket opens.
     */
    val reconnectedSignalEvents: HashMap<String, ReconnectedSignalEvent> = hashMapOf()

    /**
     * With pid 42, these give the listener id showInAppNotification_42 and the signal type
     * notifications/showInAppNotification/42.
     */
    private val listenerIdFormat = "showInAppNotification_%s"
    private val signalTypeFormat = "notifications/showInAppNotification/%s"
    /**
     * Created on the first connect and then reused, so later connects find it already in
     * listeners.
     */
    private var inAppNotificationListener: SignalListener? = null

    /**
     * Set when send or onFailure gets a socket from connect; onOpen clears it and runs the
     * reconnect steps.
     */
    var shouldReconnect: Boolean = false
    /**
     * Null until connect, and null again after close; send uses null to decide whether to connect
     * first.
     */
    var webSocket: WebSocket? = null

    fun connect(signal: Map<String, Any>?) {
        // nothing to connect to while no event is active
        val event = try {
            repository.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            // Without an active event no socket is opened, so a signal passed in is dropped and
            // webSocket keeps its current value.
            return
        }

        // the node websocket url is resolved reflectively
        val endpoint = try {
            (ClassResolver.resolve(32 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), Color.blue(0)) as Class<*>)
                    .getMethod("write", PrireRoEvent::class.java).invoke(null, event) as String
        } catch (e: Throwable) {
            // Rethrows the exception the reflective call wraps, such as the cause of an
            // InvocationTargetException, or the error itself when it has no cause.
            throw e.cause ?: e
        }
        val authKey = event.authKey

        // A null authKey is sent as an empty x-auth-token header.
        val request = Request.Builder()
                .url(endpoint)
                .addHeader("x-auth-token", authKey.orEmpty())
                .build()

        // newWebSocket returns before the handshake completes; later events for this socket arrive
        // on ConnectionListener.
        webSocket = Injection.okHttpClient.newWebSocket(request, ConnectionListener())
        // The pending signal goes out before any registration, through send, which now sees a
        // non-null socket and sends it directly.
        signal?.let {
            send(it)
        }

        // register any listeners that were previously added to the client
        listeners.keys.forEach { signalType ->
            webSocket?.send(RegisterToSignalMessage(signalType).toString())
        }

        val pid = event.pid
        // On the first connect this type is new, so addListener below sends its register. On later
        // connects the key loop above has already re-registered it, and addListener returns early.
        if (inAppNotificationListener == null) {
            val inAppNotificationListenerId = listenerIdFormat.format(pid)
            val inAppNotificationSignalType = signalTypeFormat.format(pid)

            inAppNotificationListener = object : SignalListener(inAppNotificationListenerId, inAppNotificationSignalType) {
                override fun onSignalReceived(signal: Map<String, Any>) {
                    super.onSignalReceived(signal)
                    // show an in-app notification
                    @Suppress("UNCHECKED_CAST")
                    val notificationPayload = (signal["notificationPayload"] as? Map<String, Any>)
                    // Signals without a notificationPayload map are ignored.
                    notificationPayload?.let {
                        InAppNotificationPresenter.instance.show(it)
                    }
                }
            }
        }

        addListener(inAppNotificationListener!!)
    }

    /**
     * Unregister messages are sent on the same socket before its close frame.
     */
    fun close(responsePhrase: String) {
        // unregister any listeners that were previously added to the client
        listeners.keys.forEach { signalType ->
            webSocket?.send(UnregisterFromSignalMessage(signalType).toString())
        }

        // 1000 is the normal-closure code. webSocket is cleared so a later send connects again, and
        // the listener map is left as it is, so a later connect re-registers the same types.
        webSocket?.close(1000, responsePhrase)
        webSocket = null
    }

    fun send(signal: Map<String, Any>) {
        // A map without a type is rejected before any connection is attempted.
        if (signal["type"] == null) {
            throw IllegalStateException("A signal needs to have a type")
        }

        if (webSocket == null) {
            // connect sends this signal itself once the socket exists, so it isn't sent a second
            // time here.
            connect(signal)

            if (webSocket != null) {
                // Marks the new socket so that its onOpen runs the reconnected scripts and
                // listener callbacks.
                shouldReconnect = true
            }
        } else {
            webSocket?.send(SendSignalMessage(signal).toString())
        }
    }

    private fun sendRegister(signal: RegisterToSignalMessage) {
        AppLogger.log("AppWebSocketListener sendRegisterToSignal: $signal")
        // With no socket this does nothing; connect later re-registers every key in listeners.
        webSocket?.send(signal.toString())
    }

    private fun sendUnregister(signal: UnregisterFromSignalMessage) {
        AppLogger.log("AppWebSocketListener sendUnregisterToSignal: $signal")
        webSocket?.send(signal.toString())
    }

    fun addListener(listener: SignalListener) {
        AppLogger.log("AppWebSocketListener add: $listener")
        // An unknown type gets a fresh list, which is stored below only once the listener is added
        // to it.
        val listenerList = listeners.getOrDefault(listener.signalType, mutableListOf())
        // equals compares listenerId and signalType, so a different object with the same pair
        // counts as already added.
        if (listenerList.contains(listener)) return // listener should only be added once

        val isEmpty = listenerList.isEmpty()
        listenerList.add(listener)
        listeners[listener.signalType] = listenerList
        // Only a type's first listener sends a register: adding two listeners for type t sends one
        // message.
        if (isEmpty) sendRegister(RegisterToSignalMessage(listener.signalType))
    }

    fun removeListener(listener: SignalListener) {
        AppLogger.log("AppWebSocketListener remove: $listener")
        val listenerList = listeners.getOrDefault(listener.signalType, mutableListOf())
        // remove also matches by equals, so any listener with the same id and type is removed.
        val removed = listenerList.remove(listener)

        // Unregisters only when the type's last listener goes; removing a listener that isn't
        // present sends nothing.
        if (removed && listenerList.isEmpty()) {
            sendUnregister(UnregisterFromSignalMessage(listener.signalType))
        }

        // The list is stored back even when empty, so the type stays among the keys that connect
        // and close iterate.
        listeners[listener.signalType] = listenerList
    }

    /**
     * An inner class, so its callbacks can read and change the manager's isOpen, shouldReconnect
     * and listeners and can call connect.
     */
    inner class ConnectionListener : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            isOpen = true

            AppLogger.logMessage("PrireRoWebSocketListener#onOpen()")
            if (shouldReconnect) {
                shouldReconnect = false

                reconnectedSignalEvents.forEach {
                    val extractedAppScriptPath = it.value.appScriptPath
                    val appScript = AppScriptInfo(extractedAppScriptPath, mapOf("eventType" to "reconnected"))
                    // Each script's failure is logged and the remaining scripts still run.
                    try {
                        Injection.appScriptsExecutor.executeAppScript(appScript)
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }

                // After the scripts, every listener of every type gets onSignalReconnected.
                listeners.values.forEach { listenerList ->
                    listenerList.forEach { listener ->
                        listener.onSignalReconnected()
                    }
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            AppLogger.logMessage("PrireRoWebSocketListener#onMessage(webSocket, String)$text")

            // answer Primus pings with a pong
            if (text.contains("primus::ping")) {
                AppLogger.logMessage("Send pong response to primus")
                // Replaces every occurrence, so primus::ping::17 becomes primus::pong::17; the
                // frame never reaches listeners.
                webSocket.send(text.replace("ping", "pong"))
                return
            }

            try {
                val mapper = ObjectMapperFactory.getObjectMapper()
                // Expects a JSON object whose signal field is an object with a type; for example,
                // {"signal":{"type":"t"}} goes to the listeners of t.
                val rawMessage = mapper.readValue(text, object : TypeReference<Map<String, Any>>() {})
                rawMessage["signal"]?.let {
                    val signal = mapper.convertValue(it, object : TypeReference<Map<String, Any>>() {})
                    // A signal without a type is looked up under the empty string.
                    val signalType = signal["type"]?.toString() ?: ""
                    listeners.getOrDefault(signalType, mutableListOf()).forEach { it.onSignalReceived(signal) }
                }
            } catch (e: IOException) {
                // Frames that fail to parse are logged and dropped.
                AppLogger.warn("WebSocketManager", "Unable to get signal for websocket message")
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            // Binary frames are only logged.
            AppLogger.logMessage("PrireRoWebSocketListener#onMessage(WebSocket, ByteString)")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            AppLogger.logMessage("PrireRoWebSocketListener#onClosing()")
            isOpen = false
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            AppLogger.logMessage("PrireRoWebSocketListener#onClosed()")
            isOpen = false
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            isOpen = false
            AppLogger.logException(t)
            // An interrupt during the sleep ends the callback without reconnecting.
            try {
                // Blocks the thread that delivered the failure for the whole delay.
                Thread.sleep(reconnectDelay.toLong())
                if (!isOpen) {
                    // A null signal means only registrations are sent on the new socket.
                    connect(null)
                    if (this@WebSocketManager.webSocket != null) {
                        shouldReconnect = true
                    }
                }
            } catch (e: InterruptedException) {
            }
        }

    }

    /** A listener under the channel and topic names its live-stream callers give it. */
    open class SocketListener(channel: String, topic: String) : SignalListener(channel, topic)

    /**
     * Identity is the pair listenerId and signalType, which the listener lists' contains and
     * remove rely on. Both are var, so changing them after the listener is added changes how those
     * lookups match it.
     */
    open class SignalListener(var listenerId: String, var signalType: String) {

        /**
         * Does nothing by default; overrides receive the parsed signal map, including its type.
         */
        open fun onSignalReceived(signal: Map<String, Any>) {

        }

        /**
         * Called on every listener after a reconnecting socket opens; does nothing by default.
         */
        open fun onSignalReconnected() {

        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SignalListener) {
                return false
            }

            if (listenerId != other.listenerId) {
                return false
            }
            if (signalType != other.signalType) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Uses the same two fields as equals, so equal listeners hash alike.
            var result = listenerId.hashCode()
            result = 31 * result + signalType.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppWebSocketListener(listenerId='$listenerId', signalType='$signalType')"
        }
    }
}
