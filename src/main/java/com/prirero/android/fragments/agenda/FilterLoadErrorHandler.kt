/*
 * Recovers from a failed filter load by reading the cached response JSON for the endpoint under
 * the active event's id. It runs that JSON through FilterDecodingFlow on the repository's IO
 * dispatcher and emits the first resulting list to the collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import o.PrireRoRepository

class FilterLoadErrorHandler(
        private val repository: PrireRoRepository,
        private val endpoint: String
) {

    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>, cause: Throwable) {
        // Without an active event the cached response is looked up with an empty id
        val activeEvent = try {
            repository.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            // An uninitialized active event counts as absent and is not rethrown.
            null
        }
        val appEIDPID = if (activeEvent != null) activeEvent.appEIDPID else ""
        val typeRef = object : TypeReference<List<FilterCategory>>() {}
        val cachedResponses = repository.database.getDao()
                .observe(endpoint, 0, appEIDPID ?: "")
                .filterNotNull()
                .map { it.responseJson }
        // first() suspends until a non-null cached row arrives, then stops observing.
        val list = FilterDecodingFlow(cachedResponses, typeRef)
                .flowOn(repository.ioDispatcher)
                .first()
        // Emits exactly one list per invocation.
        collector.emit(list)
    }

}
