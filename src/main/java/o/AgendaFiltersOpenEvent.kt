/*
 * Builds the agenda filter event named "agenda-filters-open" for the given list id.
 */
package o

class AgendaFiltersOpenEvent(listId: String): AgendaFilterEvent("agenda-filters-open", listId)
