/*
 * Builds one read-only notification record from either a JobParameters extras bundle or a plain
 * map. Both constructors apply the same key lookups and defaults: missing text becomes an empty
 * string, an empty title is replaced, and the message falls back across three keys. The nested
 * AnalyticsListener registers itself with an AppMeasurementSdk when it is constructed. It
 * repackages each accepted measurement event into a Bundle for an AnalyticsRelay.Messenger.
 */
package o

import android.app.job.JobParameters
import android.os.Bundle
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.prirero.android.helpers.CouchTyper

/**
 * Notification data read from job parameters or from a message map.
 */
class NotificationPayload {

    /**
     * The text fields are never null, because an absent key or a null value becomes an empty
     * string.
     */
    val status: String
    val eid: String
    val pid: String
    val title: String
    val message: String
    /**
     * The sound, vibrate and led fields keep the raw values without conversion, so readers must
     * check their types.
     */
    val sound: Any?
    val vibrate: Any?
    val led: Any?
    val urls: Array<String>
    /**
     * This field is nullable; its value comes from whatever CouchTyper.toInteger returns for the
     * raw extra.
     */
    val timestamp: Int?

    constructor(params: JobParameters) {
        status = params.extras["status"]?.toString() ?: ""
        eid = params.extras["eid"]?.toString() ?: ""
        pid = params.extras["pid"]?.toString() ?: ""
        var title = params.extras["title"]?.toString() ?: ""
        if (title.isEmpty()) {
            App.instance.appConfig()
            title = "Sample App"
        }
        this.title = title
        // Falls back from subtitle to body to text
        message = (params.extras["subtitle"]?.toString() ?: "").run {
            // ifEmpty runs the fallback only for a truly empty string, so a non-empty subtitle
            // such as " " still wins over body.
            ifEmpty { params.extras["body"]?.toString() ?: "" }
        }.run {
            ifEmpty { params.extras["text"]?.toString() ?: "" }
        }
        sound = params.extras["sound"]
        vibrate = params.extras["vibrate"]
        led = params.extras["led"]
        // Bundle.getStringArray yields null when the key is absent or holds another type, and both
        // cases give an empty array.
        urls = (params.extras.getStringArray("urls") ?: arrayOf())
        timestamp = CouchTyper.toInteger(params.extras["timestamp"])
    }

    constructor(params: Map<String, Any?>) {
        status = params["status"]?.toString() ?: ""
        eid = params["eid"]?.toString() ?: ""
        pid = params["pid"]?.toString() ?: ""
        var title = params["title"]?.toString() ?: ""
        if (title.isEmpty()) {
            App.instance.appConfig()
            title = "Sample App"
        }
        this.title = title
        // Falls back from subtitle to body to text
        message = (params["subtitle"]?.toString() ?: "").run {
            ifEmpty { params["body"]?.toString() ?: "" }
        }.run {
            ifEmpty { params["text"]?.toString() ?: "" }
        }
        sound = params["sound"]
        vibrate = params["vibrate"]
        led = params["led"]
        urls = (
                when (val urls = params["urls"]) {
                    null -> {
                        emptyList<Any?>()
                    }
                    is List<*> -> {
                        urls
                    }
                    else -> {
                        listOf(urls)
                    }
                } as List<String>
                ).toTypedArray()
        timestamp = CouchTyper.toInteger(params["timestamp"])
    }

    /**
     * Forwards measurement events, except those from crash reporting, to the messenger.
     */
    class AnalyticsListener private constructor(): AppMeasurementSdk.OnEventListener {

        /**
         * The callback is assigned before registering, so events delivered as soon as registration
         * completes find it initialized.
         */
        constructor(
            analytics: AppMeasurementSdk,
            callback: AnalyticsRelay.Messenger
        ):this() {
            this.callback = callback
            analytics.registerOnMeasurementEventListener(this)
        }

        /**
         * Only the public constructor sets this; the private no-argument constructor alone leaves
         * it uninitialized.
         */
        private lateinit var callback: AnalyticsRelay.Messenger

        override fun onEvent(origin: String?, name: String?, params: Bundle?, timestamp: Long) {
            // Events with a null origin are dropped as well, along with those whose name fails
            // isForwardedEvent.
            if (origin == null || origin == "crash" || !name.isForwardedEvent()) {
                return
            }
            val bundle = Bundle().apply {
                putString("name", name)
                putLong("timestampInMillis", timestamp)
                // The original params Bundle is nested under "params" and is passed on even when
                // it is null.
                putBundle("params", params)
            }
            callback.send(3, bundle)
        }
    }

}
