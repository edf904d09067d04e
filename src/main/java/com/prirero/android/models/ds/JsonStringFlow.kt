/*
 * Presents a flow of envelopes as a flow of JSON strings by collecting the source through
 * JsonStringCollector.
 */
package com.prirero.android.models.ds

import o.Envelope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonStringFlow( private val source: Flow<Envelope?>):Flow<String>{
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(JsonStringCollector(collector))
    }
}
