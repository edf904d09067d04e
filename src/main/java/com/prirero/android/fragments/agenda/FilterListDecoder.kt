/*
 * Turns each incoming JSON string into a typed filter list and passes it to the wrapped collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class FilterListDecoder(
    private val collector: FlowCollector<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // A parse failure throws from emit, which ends the upstream collection with that
        // exception.
        val filters = ObjectMapperFactory.mapper()
            .readValue(value, typeRef)
        collector.emit(filters)
    }
}
