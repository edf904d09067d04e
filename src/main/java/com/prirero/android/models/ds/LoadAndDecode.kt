/*
 * Performs one request and emits its result converted to the target type; nothing is caught, so
 * request or conversion failures reach the caller.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory
import o.PrireRoRepository

internal class LoadAndDecode(
    private val client: PrireRoRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<*>,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val jsonStr = client.request(endpoint, additionalHeaders, cache, object : TypeReference<Any?>() {})

        // convertValue remaps the already-parsed result into typeRef rather than parsing text.
        val treeRoot: Any? = ObjectMapperFactory.objectMapper().convertValue(jsonStr, typeRef)
        collector.emit(treeRoot)
    }
}
