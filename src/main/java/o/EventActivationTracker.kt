package o

import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Tells those who wait for an event that it is now the active one: a pushed app script that came
 * for an event not yet activated runs once it is. The activation flow calls [onActivated] when an
 * event has been activated.
 */
class EventActivationTracker {

    fun interface Listener {
        fun onEventActive(event: PrireRoEvent)
    }

    /** Keyed by the event's id (appEIDPID): the stored row changes (active flag, keys) by the time it is active. */
    private val listeners = HashMap<String?, MutableList<Listener>>()

    /** True when the active event is the one with this event id and person id. */
    fun isEventActive(eid: String, pid: String): Boolean {
        val repository = Injection.repository()
        return repository.hasActiveEvent() && repository.activeEvent.eid == eid && repository.activeEvent.pid == pid
    }

    @Synchronized
    fun addListener(event: PrireRoEvent, listener: Listener) {
        listeners.getOrPut(event.appEIDPID) { mutableListOf() }.add(listener)
    }

    /** Calls, once, the listeners that wait for the event that is now active. */
    fun onActivated() {
        val repository = Injection.repository()
        if (!repository.hasActiveEvent()) return
        val event = repository.activeEvent
        val waiting = synchronized(this) { listeners.remove(event.appEIDPID) } ?: return
        waiting.forEach { it.onEventActive(event) }
    }
}
