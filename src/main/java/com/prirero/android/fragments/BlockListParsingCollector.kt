package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiClient
import common.Collector

/**
 * Parses each JSON string with [reference] and emits the result downstream.
 */
class BlockListParsingCollector<T : Any>(
    private val downstream: Collector<T>,
    private val reference: TypeReference<T>
) : Collector<String> {

    override suspend fun emit(value: String) {
        // A string that fails to parse throws from readValue, and nothing here catches it, so
        // collection stops.
        downstream.emit(ApiClient.objectMapper().readValue(value, reference))
    }

}
