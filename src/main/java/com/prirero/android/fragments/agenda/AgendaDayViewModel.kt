package com.prirero.android.fragments.agenda

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import kotlinx.coroutines.flow.Flow

/**
 * ViewModel exposing the paged agenda sessions of a day.
 */
class AgendaDayViewModel(
    val agendaProvider: AgendaProvider,
    val firstPage: Map<String, Any?>
) : ViewModel() {

    /**
     * Page size taken from the `limit` entry of [firstPage]. Default `50`
     */
    val pageSize = (firstPage["limit"] as? Int) ?: 50


    /**
     * A flow of sessions based on the configurations of [AgendaDayViewModel] instance.
     */
    val flow: Flow<PagingData<BaseAgendaRowInfo>> =
        Pager(
            PagingConfig(
                pageSize = pageSize,
                prefetchDistance = pageSize / 4,
                enablePlaceholders = false,
                initialLoadSize = pageSize
            )
        ) { SessionsPagingSource(agendaProvider, firstPage) }.flow.cachedIn(viewModelScope)

    /**
     * A factory class to get [AgendaDayViewModel]
     */
    class Factory(
        private val agendaProvider: AgendaProvider,
        private val firstPage: Map<String, Any?>
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AgendaDayViewModel(agendaProvider, firstPage) as T
    }
}
