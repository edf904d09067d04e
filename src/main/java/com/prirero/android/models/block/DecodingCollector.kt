/*
 * Wraps a collector of R so it accepts JSON text, decoding each value with the shared object
 * mapper before forwarding it.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiClient
import kotlinx.coroutines.flow.FlowCollector

class DecodingCollector<T, R>(
    private val collector: FlowCollector<R>,
    private val typeRef: TypeReference<R>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Values that are not Strings fail this cast.
        collector.emit(ApiClient.objectMapper().readValue(value as String, typeRef))
    }
}
