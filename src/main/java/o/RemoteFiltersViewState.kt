/*
 * Immutable state for a filter screen: a loading flag, a private error text, the available and the
 * selected filters keyed by name, and an expand-all flag, each with a default.
 */
package o

data class RemoteFiltersViewState(
    val loading: Boolean = false,
    private val error: String = "",
    val filters: Map<String, List<String>> = mapOf(),
    val selectedFilters: Map<String, List<String>> = mapOf(),
    val expandAll: Boolean = false
) {

    companion object {

        /**
         * A null newSelectedFilters keeps the current selection; expandAll is always reset to
         * false.
         */
        fun copyWithSelectedFilters(state: RemoteFiltersViewState, newSelectedFilters: Map<String, List<String>>?): RemoteFiltersViewState {
            return RemoteFiltersViewState(
                filters = state.filters,
                selectedFilters = newSelectedFilters ?: state.selectedFilters,
                loading = state.loading,
                error = state.error,
                expandAll = false
            )
        }
    }
}
