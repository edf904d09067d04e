/*
 * Exposes a flow of cached responses as a flow of JSON strings by collecting the source through
 * SourceLoaderBodyCollector, which drops null rows and null bodies.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import core.DBCachedResponse

private class SourceLoaderBodyFlow(
        private val source: Flow<DBCachedResponse?>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // A new collector is built for each collect call, so every collector collects the source
        // on its own.
        val bodyDecoder = SourceLoaderBodyCollector(collector)
        this.source.collect(bodyDecoder)
    }

}
