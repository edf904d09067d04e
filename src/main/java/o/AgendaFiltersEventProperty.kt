/*
 * Holds an agenda filter event property: a required list id plus a nullable applied flag, filter
 * text and query, compared field by field.
 */
package o

class AgendaFiltersEventProperty private constructor(
    val listId: String,
    var hasBeenApplied: Boolean?,
    var filters: String?,
    var query: String?
) :
    EventProperty() {

    /**
     * Only public entry point; the other three fields start as null and are filled in later
     * through their setters.
     */
    constructor(listId: String) : this(listId, null, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgendaFiltersEventProperty) return false

        if (listId != other.listId) return false
        if (hasBeenApplied != other.hasBeenApplied) return false
        if (filters != other.filters) return false
        if (query != other.query) return false

        return true
    }

    /**
     * Combines the fields with the usual multiplier 31 and uses 0 for a null field, so objects
     * equal under equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = listId.hashCode()
        result = 31 * result + (hasBeenApplied?.hashCode() ?: 0)
        result = 31 * result + (filters?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AgendaFiltersEventProperty(listId=$listId, hasBeenApplied=$hasBeenApplied, filters=$filters, query=$query)"
    }

}
