/*
 * Forwards SDK measurement events whose names are in its set to the callback, as a bundle holding
 * the encoded name; other events are dropped.
 */
package o

import android.os.Bundle
import com.google.android.gms.measurement.api.AppMeasurementSdk

class NoteEventListener private constructor() : AppMeasurementSdk.OnEventListener {
    private lateinit var eventNames: MutableSet<String>
    private var callback: MeasurementConnector.Callback? = null

    /**
     * Building the listener registers it with the SDK, so it starts receiving events as soon as it
     * is constructed.
     */
    constructor(sdk: AppMeasurementSdk, callback: MeasurementConnector.Callback?) : this() {
        this.callback = callback
        sdk.registerOnMeasurementEventListener(this)
        eventNames = HashSet<String>()
    }

    /**
     * Only event names in the set are forwarded, under the key "events".
     */
    override fun onEvent(origin: String?, eventName: String?, param: Bundle?, timestamp: Long) {
        if (!eventNames.contains(eventName)) {
            return
        }
        val eventParams = Bundle()
        eventParams.putString("events", EventNameEncoder.encodeEvent(eventName))
        callback!!.send(2, eventParams)
    }
}
