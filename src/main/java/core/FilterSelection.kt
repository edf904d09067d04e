package core

/** The values chosen on a remote filters screen, by filter key. */
data class FilterSelection(val remoteFilters: Map<String, List<String>>)
