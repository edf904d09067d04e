/*
 * Wires an analytics connector into shared state once a deferred value becomes available, and also
 * requests runtime permissions or opens the app's settings page. onAvailable registers a listener
 * under "clx" and then "crash"; if both fail, it returns and leaves the state untouched. Otherwise
 * it builds a receiver and a blocking logger. Under the state's lock, it gives both to the
 * listener and stores them in the state. requestPermissions hands its result map, counter and
 * preferences to a PermissionResultConsumer that handles the results.
 */
package o

import common.ErrorReporter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class PermissionRequester private constructor(): DeferredValue.Handler  {

    /**
     * Set only by the public constructor, and also used as the lock object in onAvailable.
     */
    private lateinit var state: AnalyticsBridge.State

    constructor(state: AnalyticsBridge.State): this() {
        this.state = state
    }

    override fun onAvailable(model: ValueProvider) {

        val before = state
        DebugLogger.obtain()
        val stateModel = model.provide() as AnalyticsConnector
        val uiModel = AnalyticsLogging.DirectLogger(stateModel)

        val initialData = AnalyticsListener()
        // "clx" is tried first, "crash" is the fallback origin
        var rating = stateModel.registerListener("clx", initialData)
        if (rating == null) {
            DebugLogger.obtain()
            rating = stateModel.registerListener("crash", initialData)
            if (rating != null) {
                DebugLogger.obtain()
            }
        }

        // Neither origin accepted the listener, so no receiver or logger is created.
        if (rating == null) {
            DebugLogger.obtain()
            return
        }

        DebugLogger.obtain()
        val capitulation = EventReceivers.Receiver()
        val duration = TimedLogging.BlockingLogger(
                uiModel, TimeUnit.MILLISECONDS
        )

        // Reading handlers and writing receiver and logger under this lock keeps them from
        // interleaving with other blocks synchronized on the same state.
        synchronized(before) {
            before.handlers.forEach {
                // Each handler is assigned in turn, so the receiver ends with the last one; if the
                // list is empty, its handler is not set here.
                capitulation.handler = it
                DebugLogger.obtain()
            }

            // hand the receiver and logger to the listener and keep them in the shared state
            initialData.eventReceiver = capitulation
            initialData.eventLogger = duration

            before.receiver = capitulation
            before.eventLogger = duration
        }
    }

    interface PermissionCallback {
        fun onGranted()
        fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>)
    }

    companion object {
        /**
         * Checks if the given permissions have been granted to the app, requests those permissions that are required.
         * Asks the user for permission if necessary
         *
         * @param activity current activity
         * @param callback notified with the result of the request
         * @param permissions permissions to check and request
         */
        @JvmStatic
        fun requestPermissions(
            activity: Activity?, callback: PermissionCallback?,
            vararg permissions: String
        ) {
            val allAcceptedPermissions = LinkedHashSet<String>()
            val allPermissions = LinkedHashSet(permissions.toList())

            // Granted and declined names go under true and false, and both keys start with empty
            // lists.
            val requestResult = HashMap<Boolean, ArrayList<String>>()
            requestResult[true] = arrayListOf()
            requestResult[false] = arrayListOf()

            // Throws NullPointerException when activity is null.
            val recentRequestIndex = RuntimePermissions(activity!!)
            // Kept in a one-element array so the consumer can change the value.
            val currentRequestIndex = intArrayOf(0)
            val sharedPref =
                PreferenceManager.getDefaultSharedPreferences(App.instance as Context)

            val permissionsArray = allPermissions.toTypedArray()

            // A single trigger runs through the combined transformer for every requested
            // permission, and errors go to ErrorReporter.report.
            Observable.just(RuntimePermissions.REQUEST_TRIGGER)
                .compose(recentRequestIndex.combinedTransformer(*permissionsArray))
                .subscribe(
                    PermissionResultConsumer(
                        allAcceptedPermissions,
                        requestResult,
                        sharedPref,
                        currentRequestIndex,
                        allPermissions,
                        callback
                    ),
                    ErrorReporter::report
                )

        }

        @JvmStatic
        fun openAppSettings(activity: Activity) {
            val intent = Intent()
            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Points the settings screen at this app's own package.
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivityForResult(intent, 27083)
        }
    }
}
