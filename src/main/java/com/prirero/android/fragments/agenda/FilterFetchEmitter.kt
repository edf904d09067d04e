/*
 * Fetches an endpoint through the repository and emits the response as a filter category list.
 * Each invoke emits one list, or lets a request or conversion error propagate without emitting
 * anything.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference

import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector

class FilterFetchEmitter(
    private val start: PrireRoRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<FilterCategory>>
) {
    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        collector.emit(
            ObjectMapperFactory.mapper().convertValue(
                start.request(
                    endpoint,
                    additionalHeaders,
                    cache,
                    object : TypeReference<Any?>() {}
                ),
                typeRef
            )
        )
    }
}
