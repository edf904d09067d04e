/*
 * Turns each upstream value into a row list by casting it to String and parsing it with the
 * repository's object mapper and the given type reference, then emits the results in order.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ApiRepository

class ReadRowsAlt(private val
                  source: Flow<Any?>,
                  private val typeRef: TypeReference<List<ListRowBlockInfo>>) : Flow<List<ListRowBlockInfo>?> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<List<ListRowBlockInfo>?>) {
        // The cast fails on null or non-String values, and a parse error also ends collection.
        source.collect { value ->
            collector.emit(
                ApiRepository.objectMapper().readValue(value as String, typeRef)
            )
        }
    }
}
