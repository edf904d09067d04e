/*
 * Turns a flow of JSON strings into a flow of T: collecting it collects the source through
 * SourceLoaderDecodingCollector, so strings are decoded in the order they arrive and a parse error
 * ends the flow.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SourceLoaderDecodingFlow<T>(
        private val source: Flow<String>,
        private val typeRef: TypeReference<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val decoder = SourceLoaderDecodingCollector(collector, typeRef)
        this.source.collect(decoder)
    }

}
