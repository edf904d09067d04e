package o

/**
 * Preset agenda filter events.
 */
class AgendaFilterPreset {

    /**
     * Context: Participant clears the agenda filters
     */
    open class Clear(listId: String): AgendaFilterEvent(agendaFilterEventName = "agenda-filters-clear",
            listId = listId)

    /**
     * Context: Participant closes the filter panel
     */
    open class Close(listId: String, hasBeenApplied: Boolean, filters: String?):
            AgendaFilterEvent(agendaFilterEventName = "agenda-filters-close",
                    listId = listId,
                    hasBeenApplied = hasBeenApplied, filters = filters)

    /**
     * Context: Participant inputs a search query
     */
    open class Search(listId: String, query: String, filters: String?):
            AgendaFilterEvent(agendaFilterEventName = "agenda-search",
                    listId = listId,
                    query = query, filters = filters)
}
