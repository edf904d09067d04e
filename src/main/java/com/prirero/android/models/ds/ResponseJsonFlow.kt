/*
 * Decodes each incoming JSON string into the given type with the mapper held by ApiClient.json and
 * emits the result; parse errors propagate to the collector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient

internal class ResponseJsonFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<*>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { json ->
            val jsonRoot: Any? = ApiClient.json.mapper.readValue(json, typeRef)
            collector.emit(jsonRoot)
        }
    }
}
