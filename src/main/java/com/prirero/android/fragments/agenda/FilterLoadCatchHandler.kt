/*
 * Fallback for a failed filter load: looks up the stored response for the same endpoint, request
 * body and active event, decodes it on the repository's IO dispatcher and emits one list.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import o.PrireRoRepository

class FilterLoadCatchHandler(
    private val start: PrireRoRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<*, *>
) {
    @Suppress("TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>, cause: Throwable) {
        // Map hashCode sums the entry hashes, so bodies with equal entries give the same key
        // whatever their order.
        val dsKey = bodyWithRequiredParams.hashCode()
        // activeEvent is lateinit; while it is unset the id is empty
        val event = try {
            start.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        val eidpid = if (event != null) event.appEIDPID else ""

        val typeRef = object : TypeReference<List<FilterCategory>>() {}
        val cachedFlow = CachedResponseJsonFlow(
            start.database.getDao().observe(endpoint, dsKey, eidpid ?: "")
        )

        // first() stops collecting after one value, and throws NoSuchElementException if the
        // cached flow completes without emitting.
        collector.emit(
            FilterDecodingFlow(cachedFlow, typeRef)
                .flowOn(start.ioDispatcher)
                .first()
        )
    }
}
