package o

/** A listener that stood nested in EventProperty (not app analytics; not built). */
class EventPropertyListener private constructor() : EventNotifier.EventCallback {
    private lateinit var eventId: String

    internal constructor(eventId: String) : this() {
        this@EventPropertyListener.eventId = eventId
    }

    /**
     * Forwards each position together with the event id given at construction.
     */
    override fun onEvent(position: EventPosition) = EventFiller.fill(eventId, position)
}
