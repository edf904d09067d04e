/*
 * Collects the string source through ParsedFilterCollector, so each upstream string becomes one
 * emitted filter list.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/** Parses a JSON string into a typed list of [FilterCategory]. */
class ParsedFilterFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {
    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        // Each collect call collects the source again, and a decode failure ends that collection
        // with the exception.
        source.collect(ParsedFilterCollector(collector, typeRef))
    }
}
