/*
 * Deserializes each upstream value, expected to be a JSON string, into the type described by
 * typeRef using the repository's Jackson mapper, then forwards the result downstream.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.BlockRepository
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockDataEmitter(
    private val downstream: FlowCollector<Any?>,
    private val typeRef: TypeReference<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val fragmentJson = value as String?
        downstream.emit(BlockRepository.json.objectMapper().readValue(fragmentJson, typeRef))
    }
}
