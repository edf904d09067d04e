package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import core.DBCachedResponse
import kotlinx.coroutines.flow.Flow

/**
 * Adapts a flow of cached responses into a flow of their non-null JSON strings.
 */
internal class CachedResponseJsonFlow(private val source: Flow<DBCachedResponse?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(CachedResponseJsonCollector(collector))
    }
}
