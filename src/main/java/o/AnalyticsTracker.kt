package o

import android.content.Context
import android.util.SparseArray

/**
 * Tracks analytics events and timed events and dispatches them to the registered
 * listeners. The shared instance is [instance].
 */
class AnalyticsTracker private constructor() {

    private val listeners: ArrayList<AnalyticsListener> = ArrayList()
    private val defaultListener = DefaultAnalyticsListener()
    val sparseEvents = SparseArray<TimingAnalyticsEvent>()
    var pendingEvent: PendingTimedEvent? = null

    private var active: Boolean = false

    /**
     * Starts all registered listeners with the given context, adding the default listener
     * first if it is not registered yet.
     *
     * @return successful started.
     */
    fun start(context: Context?): Boolean {
        return if (context == null) {
            false
        } else {
            active = true
            // Checked so repeated start calls never register the default listener twice.
            if (!listeners.contains(defaultListener)) {
                listeners.add(defaultListener)
            }

            for (listener in listeners) {
                // Short-circuits, so once one listener fails to start, later listeners' onStart is
                // never called.
                active = active && listener.onStart(context)
            }

            active
        }
    }

    /**
     * Finishes all listeners, result will be false if there is still a listener active.
     *
     * @return true if all listeners have finished.
     */
    fun finish(): Boolean {
        var all = true
        listeners.forEach {
            // After the first listener that is not done, isDone is skipped for the rest.
            if (!all || !it.isDone()) {
                all = false
            }
        }
        // Cleared whatever the result, so the next start registers only the default listener.
        listeners.clear()

        return all
    }

    /**
     * track the given token
     */
    fun track(token: AnalyticsEvent): Boolean {
        // Invalid events, and events while the active user has doNotTrack, are dropped and return
        // false.
        return if (isValid(token) && !isDoNotTrack()) {
            dispatch(token)
            true
        } else {
            false
        }
    }

    /**
     * Starts or Finishes an ScopeEvent based upon the checking if the token already exists in the
     * SparseArray.
     */
    fun startTiming(event: ScopedEvent) {
        val hash = event.hashCode()
        // Keyed by hashCode: the first call for an event starts timing, a second call with the
        // same hash stops it.
        if (sparseEvents.indexOfKey(hash) < 0) {

            val previous = pendingEvent
            if (previous != null) {
                // Whole seconds: 1999 ms gives 1, and under 1000 ms gives 0, so nothing is
                // dispatched.
                val duration = EventTimer.elapsedMillis(previous.hashCode().toString())/1000
                val properties = previous.properties
                if (properties != null && duration != 0L ) {
                    (properties as TimedProperties).duration = duration
                    // Calls dispatch directly, so the validity and do-not-track checks of track do
                    // not apply.
                    dispatch(previous)
                }
                // Dropped even when it was not dispatched.
                pendingEvent = null
            }

            sparseEvents.put(hash, event)
            EventTimer.start(hash.toString())
        } else {
            val event = sparseEvents.get(hash)
            sparseEvents.delete(hash)
            val previous = event as ScopedEvent
            val duration = EventTimer.elapsedMillis(previous.hashCode().toString())/1000
            val properties = previous.properties
            if (properties != null && duration != 0L ) {
                (properties as TimedProperties).duration = duration
                dispatch(previous)
            }
        }
    }

    fun dispatch(event: AnalyticsEvent) {
        for (listener in listeners) {
            listener.onEvent(event)
        }
    }


    companion object {

        val instance: AnalyticsTracker = AnalyticsTracker()

        /**
         * Checks that the event is set and has a name.
         *
         * @return true if the event is valid false if not.
         */
        fun isValid(token: AnalyticsEvent?): Boolean {
            if (token == null) {
                Logger.error("AnalyticEvent is NULL")
                return false
            } else if (token.name.isEmpty()) {
                Logger.error("AnalyticEvent Name is empty")
                return false
            }

            return true
        }

        private fun isDoNotTrack() : Boolean {
            // With no active event, tracking is allowed.
            return if (Injection.repository().hasActiveEvent()) {
                Injection.repository().activeEvent.user?.doNotTrack == true
            } else {
                false
            }
        }
    }

}
