package com.prirero.android.di

import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.utils.RenderValues
import o.AppLifecycleTracker
import o.AppLockManager
import o.AppPreferences
import o.AppRepository
import o.ConnectivityReceiver
import o.DefaultLifecycleObserver
import o.Injection
import o.LifecycleOwner
import o.RefreshManager
import o.SessionRepository
import o.SyncManager
import o.TrackingManager
import o.TrackingRequest
import o.WebSocketManager

/**
 * Lifecycle observer that hooks connectivity, event tracking, sync and the web socket
 * to the app coming in foreground and going in background.
 */
class ComponentManager private constructor(
        private val appScriptsExecutor: AppScriptsExecutor,
        private val repository: SessionRepository,
        private val syncManager: SyncManager,
        private val webSocketManager: WebSocketManager
) : DefaultLifecycleObserver {
    /**
     * Pulls every dependency from Injection when the manager is constructed.
     */
    constructor() : this(Injection.appScriptsExecutor,
            Injection.repository(),
            Injection.syncManager(),
            WebSocketManager.instance)

    /**
     * Kept in a field so onStop can remove the same instance. It runs the on-show scripts on every
     * connection status change, whatever the value.
     */
    private val observer = Observer<Boolean> {
        appScriptsExecutor.executeOnShowAppScripts()
    }

    override fun onStart(owner: LifecycleOwner) {
        // This receiver is unregistered in onStop. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so onStart must run before onStop.
        App.instance.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        trackIfAllowed()
        repository.connectionStatus.observeForever(observer)
        AppLifecycleTracker.onStart()
        webSocketManager.connect(null)
        // The reconnect flag is set only when connect left a socket in place.
        if (webSocketManager.webSocket != null) {
            webSocketManager.shouldReconnect = true
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        RefreshManager.instance.refresh()
    }

    override fun onPause(owner: LifecycleOwner) {
        RefreshManager.instance.refresh()
    }

    override fun onStop(owner: LifecycleOwner) {
        App.instance.unregisterReceiver(connectivityReceiver)
        repository.connectionStatus.removeObserver(observer)
        // Throws if AppRepository has not been set up yet.
        val appRepository = AppRepository.instance
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        appRepository.release()
        syncManager.stopSync()
        val appLockManager = AppLockManager.getInstance()
        AppPreferences.remove("appLockTime")
        appLockManager.active = false
        trackIfAllowed()
        val tracker = TrackingManager.get()
        tracker.requests.clear()
        tracker.current = null
        webSocketManager.close("going in background!")
        appScriptsExecutor.executeOnHideAppScripts()
        TrackingManager.get().flush()
    }

    private val connectivityReceiver = ConnectivityReceiver(object : ConnectivityReceiver.ConnectivityListener {
        override fun onConnected() {
            webSocketManager.connect(null)
            if (webSocketManager.webSocket != null) {
                webSocketManager.shouldReconnect = true
            }
        }

        override fun onDisconnected() {

        }

        override fun onFailed() {

        }

        override fun onIpAddress(ipAddress: String) {
            val renderValues = ipAddress
            // Exposes the reported address to rendering under "ip_address".
            RenderValues.put("ip_address", renderValues)
        }
    })

    /**
     * Tracks nothing when there is no active event, when TrackingManager refuses the request, or
     * when the active event's user has doNotTrack set.
     */
    private fun trackIfAllowed() {
        if (!repository.hasActiveEvent()) {
            return
        }
        val tracker = TrackingManager.get()
        val request = TrackingRequest()
        if (!TrackingManager.canTrack(request)) {
            return
        }

        // Users of the active event may have opted out of tracking
        var doNotTrack = false
        if (Injection.repository().hasActiveEvent()) {
            doNotTrack = Injection.repository().activeEvent.user.doNotTrack
        }
        if (!doNotTrack) {
            tracker.track(request)
        }
    }
}
