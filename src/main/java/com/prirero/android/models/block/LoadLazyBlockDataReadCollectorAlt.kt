package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiClient
import common.Collector

internal class LoadLazyBlockDataReadCollectorAlt(
    private val collector: Collector<in Any?>,
    private val typeRef: TypeReference<Any>,
) : Collector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-String upstream value makes this cast throw.
        val body = value as String

        // Malformed JSON throws here, so nothing is emitted for that value.
        val converted = ApiClient.mapper.objectMapper().readValue(body, typeRef)

        collector.emit(converted)
    }
}
