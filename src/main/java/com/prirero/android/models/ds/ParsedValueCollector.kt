/*
 * Decodes each incoming JSON string with the shared object mapper and the given type reference,
 * then forwards the result downstream.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class ParsedValueCollector(
        private val downstream:FlowCollector<Any?>,
        private val typeRef: TypeReference<Any>
):FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Malformed JSON makes readValue throw, which ends the collection.
        val  o = ObjectMapperFactory.objectMapper().readValue(value,typeRef)
        downstream.emit(o)
        }
}
