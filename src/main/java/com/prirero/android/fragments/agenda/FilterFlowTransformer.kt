/*
 * Turns an untyped upstream flow into a cold flow of decoded filter category lists.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterFlowTransformer(
        private val upstream: Flow<*>,
        private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {

    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        // Each collection subscribes to upstream anew and decodes through a fresh
        // FilterJsonEmitter.
        upstream.collect(FilterJsonEmitter(collector, typeRef))
    }

}
