/*
 * Decodes each JSON string from the source flow into the given type and emits it, one value per
 * string, in source order.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class JsonDecodingFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<*>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { json ->
            val jsonRoot: Any? = ObjectMapperFactory.objectMapper().readValue(json, typeRef)
            collector.emit(jsonRoot)
        }
    }
}
