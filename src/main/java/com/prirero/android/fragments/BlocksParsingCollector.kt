package com.prirero.android.fragments

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

/**
 * Parses each JSON string with [reference] and emits the result downstream.
 */
class BlocksParsingCollector<T : Any>(
    private val downstream: FlowCollector<T>,
    private val reference: TypeReference<T>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Parsing runs once per emitted string. A parse exception propagates to whoever collects
        // the flow.
        downstream.emit(ObjectMapperFactory.objectMapper().readValue(value, reference))
    }

}
