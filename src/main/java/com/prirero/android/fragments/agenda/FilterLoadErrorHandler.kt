package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import o.Repository

class FilterLoadErrorHandler(
        private val repository: Repository,
        private val endpoint: String
) {

    /**
     * Fallback for a failed filter load that emits the cached endpoint response instead. The
     * failure cause is not used.
     */
    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>, cause: Throwable) {
        // Without an active event the cached response is looked up with an empty id
        val activeEvent = try {
            repository.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        val appEIDPID = if (activeEvent != null) activeEvent.appEIDPID else ""
        val typeRef = object : TypeReference<List<FilterCategory>>() {}
        val cachedResponses = repository.database.getDao()
                .getResponse(endpoint, 0, appEIDPID)
                .filterNotNull()
                .map { it.response }
        val list = FilterFlowTransformer(cachedResponses, typeRef)
                .flowOn(repository.dispatcherContext)
                .first()
        collector.emit(list)
    }

}
