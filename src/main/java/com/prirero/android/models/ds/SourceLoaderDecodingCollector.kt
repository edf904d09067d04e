/*
 * Decodes each incoming JSON string into T with the shared Jackson mapper and emits it downstream;
 * a parse failure throws out of emit and ends the collection.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class SourceLoaderDecodingCollector<T>(
        private val downstream: FlowCollector<T>,
        private val typeRef: TypeReference<T>
) : FlowCollector<String> {

    override suspend fun emit(json: String) {
        // typeRef keeps T's generic arguments, such as a list's element type.
        val pojo = ObjectMapperFactory.objectMapper().readValue(json, typeRef)
        downstream.emit(pojo)
    }

}
