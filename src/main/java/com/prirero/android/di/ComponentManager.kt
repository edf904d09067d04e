package com.prirero.android.di

import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.utils.RenderValues
import core.NetworkState
import o.AnalyticsTracker
import o.App
import o.AppLockManager
import o.AppPreferences
import o.AppRepository
import o.ConnectivityChangedReceiver
import o.EventHolder
import o.Injection
import o.RefreshManager
import o.PrireRoRepository
import o.SyncManager
import o.UsageEvent
import o.WebSocketManager

/**
 * Lifecycle observer that hooks connectivity, event tracking, sync and the web socket
 * to the app coming in foreground and going in background.
 */
class ComponentManager private constructor(
        private val appScriptsExecutor: AppScriptsExecutor,
        private val repository: PrireRoRepository,
        private val syncManager: SyncManager,
        private val webSocketManager: WebSocketManager
) : DefaultLifecycleObserver {
    /**
     * Pulls every dependency from Injection when the manager is constructed.
     */
    constructor() : this(Injection.appScriptsExecutor,
            Injection.repository(),
            EventHolder.provideSyncManager(),
            WebSocketManager.instance)

    /**
     * Kept in a field so onStop can remove the same instance. It runs the on-show scripts on every
     * connection status change, whatever the value.
     */
    /** Connected or not, as the connectivity receiver last reported it. */
    private val connectionStatus = MutableLiveData<Boolean>()

    private val observer = Observer<Boolean> {
        appScriptsExecutor.executeOnShowAppScripts()
    }

    override fun onStart(owner: LifecycleOwner) {
        // This receiver is unregistered in onStop. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so onStart must run before onStop.
        App.instance.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        trackIfAllowed()
        connectionStatus.observeForever(observer)
        AnalyticsTracker.instance.start(App.instance)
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
        connectionStatus.removeObserver(observer)
        // Throws if AppRepository has not been set up yet.
        val appRepository = AppRepository.instance
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        appRepository.release()
        syncManager.stopSync()
        val appLockManager = AppLockManager.getInstance()
        AppPreferences.remove("appLockTime")
        appLockManager.active = false
        trackIfAllowed()
        val tracker = AnalyticsTracker.instance
        tracker.sparseEvents.clear()
        tracker.pendingEvent = null
        webSocketManager.close("going in background!")
        appScriptsExecutor.executeOnHideAppScripts()
        AnalyticsTracker.instance.finish()
    }

    private val connectivityReceiver = ConnectivityChangedReceiver(object : ConnectivityChangedReceiver.Listener() {
        override fun onConnected() {
            connectionStatus.postValue(true)
            webSocketManager.connect(null)
            if (webSocketManager.webSocket != null) {
                webSocketManager.shouldReconnect = true
            }
        }

        override fun onDisconnected() {
            connectionStatus.postValue(false)

        }

        override fun onFinished() {

        }

        override fun onNetworkName(networkName: String) {
            // The receiver reports the network's name; the address on the new network goes to
            // rendering under "ip_address".
            RenderValues.putValue("ip_address", NetworkState.getIpAddress())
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
        val tracker = AnalyticsTracker.instance
        val request = UsageEvent()
        if (!AnalyticsTracker.isValid(request)) {
            return
        }

        // Users of the active event may have opted out of tracking
        var doNotTrack = false
        if (Injection.repository().hasActiveEvent()) {
            doNotTrack = Injection.repository().activeEvent.user?.doNotTrack == true
        }
        if (!doNotTrack) {
            tracker.track(request)
        }
    }
}
