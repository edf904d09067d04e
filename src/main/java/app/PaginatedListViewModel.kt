package app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.prirero.android.models.navdoc.DecoratedNavDoc
import core.FilterSelection
import core.FiltersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import o.Injection
import o.PaginatedListViewState
import o.PrireRoRepository
import o.RemotePagingSource

/**
 * A paginated list: pages of the doc's remote data source ("remote_ds" path) for the current search
 * query and the filters saved for that path; a new query or selection invalidates the source, and the pager
 * makes the next one with them.
 */
class PaginatedListViewModel(
    private val navDoc: DecoratedNavDoc,
    private val repository: PrireRoRepository = Injection.repository(),
    filtersRepository: FiltersRepository = FiltersRepository.instance,
) : ViewModel() {

    private val path: String = navDoc.remoteDs?.get("path") as? String ?: ""

    val query = MutableStateFlow("")

    val selectedFiltersFlow: StateFlow<FilterSelection> = filtersRepository.savedFilters
        .map { it[path] ?: FilterSelection(emptyMap()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly,
            filtersRepository.savedFilters.value[path] ?: FilterSelection(emptyMap()))

    val refreshing = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val refreshingFlow: Flow<Boolean> = refreshing
    val refreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * A refresh request, or a new query or selection, invalidates the list's data source; the spinner stops as a
     * refresh request is handed on. The current query and selection are read as the pager makes the next source.
     */
    val invalidateFlow: Flow<Unit> = merge(
        refreshRequests.onEach { refreshing.emit(false) },
        combine(query, selectedFiltersFlow) { q, filters -> q to filters.remoteFilters }.distinctUntilChanged().drop(1).map { },
    )

    val pagingFlow: Flow<PaginatedListViewState> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            RemotePagingSource(navDoc, repository, path, query.value, selectedFiltersFlow.value.remoteFilters)
        }
            .flow
            .map { PaginatedListViewState(loading = false, data = it) }
            .onStart { emit(PaginatedListViewState(loading = true)) }

    fun submitQuery(newQuery: String) {
        query.value = newQuery
    }

    class Factory(private val navDoc: DecoratedNavDoc) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PaginatedListViewModel(navDoc) as T
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
