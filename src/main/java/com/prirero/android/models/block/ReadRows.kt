/*
 * Adapts a flow of raw values into row lists. Each upstream value is cast to String, parsed with
 * the repository's object mapper using the given type reference, and emitted downstream in order.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ApiRepository

class ReadRows(private val
               source: Flow<Any?>,
               private val typeRef: TypeReference<List<ListRowBlockInfo>>) : Flow<List<ListRowBlockInfo>?> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<List<ListRowBlockInfo>?>) {
        // A null or non-String value fails the cast, and bad JSON fails the parse; either error
        // ends collection.
        source.collect { value ->
            collector.emit(
                ApiRepository.objectMapper().readValue(value as String, typeRef)
            )
        }
    }
}
