/*
 * Loads filter definitions for a navigation document in the background and publishes them through
 * an emitter that is also exposed read-only. At start it emits a reset request, fetches filters,
 * seeds the selection from the controller store's state for the remote data source path, then
 * emits a dynamic request carrying that selection.
 */
package o

import com.prirero.android.models.navdoc.NavDoc

class FiltersViewModel(
    private val navDoc: NavDoc,
    val filtersController: FiltersController = Injection.defaultFiltersController(),
) : AndroidPopupBase() {
    private val path = navDoc.remoteDsFilters?.get("path") as? String ?: ""
    val remoteDsPath = navDoc.remoteDs?.get("path") as? String ?: ""
    val emitter = ValueEmitter.create(FilterRequest(true))
    val wrappedEmitter: ValueStream<FilterRequest> = ReadOnlyValueStream(emitter)
    var selectedFilters: Map<String, List<String>> = mutableMapOf()
    var isLoading: Boolean = false

    init {
        modelScope.launchJob {
            // Without a filters list the job ends before any reset or load, so the initial request
            // stays current.
            val filtersDescription = navDoc.remoteDsFilters?.get("filters") as? List<String> ?: return@launchJob

            emitter.emit(FilterRequest(true)) // reset

            val response = filtersController.loadFilters(path, filtersDescription)

            val oldFilters = filtersController.store.states()[remoteDsPath]?.filters.orEmpty()
            // Copied so later edits to the selection leave the store's map untouched.
            val pending = oldFilters.toMutableMap()
            selectedFilters = pending

            // A null response leaves the reset request as the latest value.
            if (response != null) {
                emitter.emit(
                    FilterRequest(
                        filters = response.filters,
                        pendingFilters = pending.toMutableMap(),
                        isDynamic = true,
                    )
                )
            }
        }
    }

    class NavDocFactory(private val navDoc: NavDoc) : ModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : AndroidPopupBase> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the cast succeeds only when FiltersViewModel is requested.
            return FiltersViewModel(navDoc) as T
        }
    }
}
