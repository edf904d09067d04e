/*
 * Sends a status report for the active event to that event's server. requestDeviceStatus builds
 * the endpoint by appending the status path to the event URL and takes the event's auth headers.
 * It then loads a RemoteUrlLoader on the IO dispatcher from Injection.scope, passing platform,
 * device, device id, app version, OS version and locale as params. Any Exception inside that
 * coroutine goes to ErrorReporter instead of propagating to the caller.
 */
package com.prirero.android.models

import o.ClassResolver
import android.view.View
import android.widget.ExpandableListView
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import o.AppVisibilityTracker
import common.DeviceInfo
import common.ErrorReporter
import common.RemoteUrlLoader
import o.AndroidUDID
import o.DispatcherProvider
import o.Injection

@Suppress("TooManyFunctions")
object DeviceStatus {

    private const val DEVICES_STATUS_ENDPOINT = "/log/app/status"
    /**
     * Kept mutable so setIoDispatcher can replace it; coroutines already launched keep the
     * dispatcher they started with.
     */
    private var defaultIoDispatcher: CoroutineDispatcher = DispatcherProvider.io()

    fun updateDeviceStatusDocument() {
        // activeEvent is read only after hasActiveEvent confirms one exists; with no active event
        // nothing is sent.
        if (Injection.repository().hasActiveEvent())
            requestDeviceStatus(Injection.repository().activeEvent)
    }

    fun requestDeviceStatus(prireRoEvent: PrireRoEvent) {
        // Returns before the request runs, so callers get no result or error back.
        Injection.scope.launch(defaultIoDispatcher) {
            try {
                // close runs only after load returns; if load throws, the catch below handles the
                // exception and close is skipped.
                createRemoteUrlLoader(
                    deviceStatusEndpoint = getDeviceStatusEndpoint(prireRoEvent = prireRoEvent),
                    headers = getServerAuthHeaders(prireRoEvent = prireRoEvent)
                )
                    .load(getDeviceStatusParams())
                    .close()
            } catch (e: Exception) {
                // Only Exception is caught here, so an Error thrown in the request still escapes
                // the coroutine.
                logWarning(e)
            }
        }
    }

    fun createRemoteUrlLoader(deviceStatusEndpoint: String, headers: Map<String, String>) =
        RemoteUrlLoader(deviceStatusEndpoint, headers)

    fun getServerAuthHeaders(prireRoEvent: PrireRoEvent): Map<String, String> =
        prireRoEvent.serverAuthHeaders

    fun getDeviceStatusEndpoint(prireRoEvent: PrireRoEvent): String =
        nodeApiEventUrl(prireRoEvent.nodeUrl, prireRoEvent.eid)

    /**
     * Builds a new map on each call; the keys are the parameter names the server receives.
     */
    fun getDeviceStatusParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["platform"] = platformName()
        params["device"] = deviceLongName()
        params["device_id"] = udId()
        params["app_version"] = appVersion()
        params["os_version"] = osVersion()
        params["system_locale"] = systemDefaultLocaleString()
        return params
    }

    fun platformName(): String = "android"

    fun nodeApiEventUrl(nodeUrl: String?, eventId: String?): String {
        // The event URL builder is resolved and invoked reflectively
        val eventUrl = try {
            (ClassResolver.resolve(
                31 - android.os.Process.getGidForName(""),
                View.MeasureSpec.getSize(0).toChar(),
                ExpandableListView.getPackedPositionChild(0L) + 1
            ) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                .invoke(null, nodeUrl, eventId) as String?
        } catch (e: Throwable) {
            // Method.invoke wraps anything the target throws in InvocationTargetException, so
            // rethrowing the cause surfaces the builder's own exception; the wrapper itself is
            // rethrown when it has no cause.
            throw e.cause ?: e
        }
        // The status path is appended to whatever string the builder returned.
        return eventUrl + DEVICES_STATUS_ENDPOINT
    }

    fun deviceLongName(): String = DeviceInfo.getDeviceLongName()

    fun udId(): String = AndroidUDID.getUdid()

    fun appVersion(): String = AppVisibilityTracker.appVersion()

    fun osVersion(): String = DeviceInfo.getOsVersion()

    fun systemDefaultLocaleString(): String = DeviceInfo.getSystemDefaultLocaleString()

    fun setIoDispatcher(testIoDispatcher: CoroutineDispatcher) {
        // Affects only requests launched after this call.
        defaultIoDispatcher = testIoDispatcher
    }

    fun logWarning(throwable: Throwable) {
        // Every failure gets the same message, whether it came from building the URL or sending
        // the request.
        ErrorReporter.report(throwable, "device status not sent")
    }
}
