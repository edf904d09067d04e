package core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.navdoc.NavDoc
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The remote filters screen of a paginated list: loads the filter values named by the doc's
 * "remote_ds_filters" and holds the user's selection, which is saved under the list's path.
 */
class RemoteFiltersViewModel(
    navDoc: NavDoc,
    val filtersRepository: FiltersRepository = FiltersRepository.instance,
) : ViewModel() {

    /** The list's path: the key of its saved selection. */
    val path: String = navDoc.remoteDs?.get("path") as? String ?: ""
    private val filtersPath: String = navDoc.remoteDsFilters?.get("path") as? String ?: ""

    var selectedFilters: MutableMap<String, List<String>> =
        LinkedHashMap(filtersRepository.savedFilters.value[path]?.remoteFilters.orEmpty())
    var filtersChanged = false

    val mutableState = MutableStateFlow(RemoteFiltersState(loading = true, selectedFilters = selectedFilters.toMap()))
    val stateFlow: StateFlow<RemoteFiltersState> = mutableState

    init {
        @Suppress("UNCHECKED_CAST")
        val keys = navDoc.remoteDsFilters?.get("filters") as? List<String> ?: emptyList()
        viewModelScope.launch {
            val filters = runCatching { filtersRepository.loadFilters(filtersPath, keys) }.getOrNull()
            mutableState.update { it.copy(loading = false, filters = filters.orEmpty(), expandAll = true) }
        }
    }

    class RemoteFiltersViewModelFactory(private val navDoc: NavDoc) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = RemoteFiltersViewModel(navDoc) as T
    }
}
