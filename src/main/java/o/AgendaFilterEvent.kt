package o

/**
 * Track changes to the filters and the search on the agenda screen.
 *
 * @property listId Id of the agenda list
 * @property hasBeenApplied Whether the filters have been applied
 * @property filters The filters selected
 * @property query The user's search query
 */
open class AgendaFilterEvent(
        agendaFilterEventName: String,
        private val listId: String,
        private val hasBeenApplied: Boolean? = null,
        private val filters: String? = null,
        private val query: String? = null
) : AnalyticsEvent(agendaFilterEventName) {
        init {
                // Params are built from listId first. Optional fields are set only when non-null,
                // so absent values keep their defaults.
                val p = EventParams(listId).also { setProperty(it) }

                hasBeenApplied?.let { p.hasBeenApplied = it }
                filters?.let { p.filters = it }
                query?.let { p.query = it }
        }
}
