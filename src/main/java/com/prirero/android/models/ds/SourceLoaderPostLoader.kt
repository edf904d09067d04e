/*
 * Sends a request and emits its result as T. The repository returns an untyped value, which
 * convertValue maps into T through Jackson, so a result of the wrong shape throws
 * IllegalArgumentException.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory
import o.PrireRoRepository

private class SourceLoaderPostLoader<T>(
        private val source: PrireRoRepository,
        private val endpoint: String,
        private val bodyWithRequiredParams: Map<String, Any>,
        private val additionalHeaders: Map<String, String>,
        private val cache: Boolean,
        private val typeRef: TypeReference<T>
) {

    suspend fun emitTo(collector: FlowCollector<T>) {
        val rawResult = source.request(endpoint, bodyWithRequiredParams, additionalHeaders, cache, object : TypeReference<Any?>() {})
        val output = ObjectMapperFactory.objectMapper().convertValue(rawResult, typeRef)
        // Unlike SourceLoaderPostAction, this class does not catch request or conversion failures,
        // so they reach the caller.
        collector.emit(output)
    }

}
