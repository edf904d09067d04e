package o

/** The values of an agenda filter event: its list, and whether applied, which filters, what query. */
class EventParams(val listId: String) : EventProperty() {
    var hasBeenApplied: Boolean? = null
    var filters: String? = null
    var query: String? = null
}
