package com.prirero.android.fragments

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

/**
 * Parses each JSON string with [reference] and emits the result downstream.
 */
class BlockListParsingCollector<T : Any>(
    private val downstream: FlowCollector<T>,
    private val reference: TypeReference<T>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // A string that fails to parse throws from readValue, and nothing here catches it, so
        // collection stops.
        downstream.emit(ObjectMapperFactory.objectMapper().readValue(value, reference))
    }

}
