/*
 * Wraps a flow of JSON strings so that collecting it yields one decoded filter list per upstream
 * string, through FilterListDecoder.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class FilterListFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {
    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        // Each collect call collects the source again.
        source.collect(FilterListDecoder(collector, typeRef))
    }
}
