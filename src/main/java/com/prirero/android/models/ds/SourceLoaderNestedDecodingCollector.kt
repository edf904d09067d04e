/*
 * Decodes each JSON string into T with the mapper from DataSource.objectMapper() and emits it
 * downstream; a parse failure throws out of emit.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.DataSource

private class SourceLoaderNestedDecodingCollector<T>(
        private val downstream: FlowCollector<T>,
        private val typeRef: TypeReference<T>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val result: T = DataSource.objectMapper().readValue(value, typeRef)
        downstream.emit(result)
    }

}
