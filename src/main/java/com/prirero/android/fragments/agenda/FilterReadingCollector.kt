/*
 * Collector adapter that parses each incoming JSON string into a filter category list and passes
 * it to the wrapped collector.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class FilterReadingCollector(private val collector: FlowCollector<List<FilterCategory>>, private val typeRef: TypeReference<List<FilterCategory>>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-String value makes the cast throw, and readValue throws on malformed JSON.
        collector.emit(
            ObjectMapperFactory.mapper().readValue(
                value as String,
                typeRef
            )
        )
    }
}
