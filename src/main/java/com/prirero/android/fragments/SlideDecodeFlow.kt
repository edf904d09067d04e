/*
 * Cold flow that parses each body string from the source into a slide list through
 * SlideDecodeCollector; nothing runs until it is collected.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SlideDecodeFlow(
    private val source: Flow<String>,
    private val reference: TypeReference<List<Map<String, Any?>>>
) : Flow<List<Map<String, Any?>>> {
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) {
        source.collect(SlideDecodeCollector(collector, reference))
    }
}
