/*
 * Maps a flow of cached responses to their bodies, dropping null responses and bodies.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterValueFlow(private val source: Flow<Any?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(FilterValueSelector(collector))
    }
}
