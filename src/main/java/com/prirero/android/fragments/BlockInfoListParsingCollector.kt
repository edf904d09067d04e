package com.prirero.android.fragments

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

/**
 * Parses each JSON string with [reference] and emits the result downstream.
 */
class BlockInfoListParsingCollector<T : Any>(
    private val collector: FlowCollector<T>,
    private val reference: TypeReference<T>
): FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Each string is parsed on its own. A malformed one throws out of emit, ending collection.
        collector.emit(ObjectMapperFactory.objectMapper().readValue(value, reference))
    }

}
