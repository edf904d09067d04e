/*
 * Parses each string element into the type described by typeRef and forwards the result to the
 * wrapped collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiClient
import kotlinx.coroutines.flow.FlowCollector

internal class LoadLazyBlockDataReadCollectorAlt(
    private val collector: FlowCollector<in Any?>,
    private val typeRef: TypeReference<Any>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-String element makes this cast throw.
        val body = value as String

        val converted = ApiClient.mapper.objectMapper().readValue(body, typeRef)

        collector.emit(converted)
    }
}
