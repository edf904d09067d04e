package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import core.DBCachedResponse
import kotlinx.coroutines.flow.Flow

/**
 * Adapts an Envelope flow into a flow of non-null data strings.
 */
internal class CachedResponseJsonFlow(private val source: Flow<DBCachedResponse?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(CachedResponseJsonCollector(collector))
    }
}
