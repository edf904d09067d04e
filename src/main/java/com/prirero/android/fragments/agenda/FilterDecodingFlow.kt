/*
 * Turns a flow of JSON strings into a flow of filter category lists, because every collection
 * collects the source again through a FilterReadingCollector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterDecodingFlow(
    private val source: Flow<Any?>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {
    /**
     * Decoding happens in the collecting coroutine, so callers choose the dispatcher, for example
     * with flowOn.
     */
    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        source.collect(
            FilterReadingCollector(
                collector,
                typeRef
            )
        )
    }
}
