/*
 * Makes one repository request and emits a single filter list. The response is first taken as an
 * untyped value, then reshaped into the requested list type with the shared mapper.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector

class FilterPostParse(
    private val client: PrireRoRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<FilterCategory>>
) {
    suspend fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        val rawResponse = client.request(
            endpoint, bodyWithRequiredParams, additionalHeaders, cache, object : TypeReference<Any?>() {}
        )
        // convertValue maps the already decoded structure instead of parsing text again, and it
        // throws if the shape does not match.
        val result = ObjectMapperFactory.mapper().convertValue(rawResponse, typeRef)
        collector.emit(result)
    }
}
