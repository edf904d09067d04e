/*
 * Decodes each upstream value as JSON into T with the repository's object mapper and forwards it
 * downstream.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.Repository

internal class FilterJsonEmitter<T: Any>(
        private val downstream: FlowCollector<T>,
        private val typeRef: TypeReference<T>
) : FlowCollector<Any?> {

    /**
     * A value that is not a String fails the cast, and decoding errors propagate out of emit.
     */
    override suspend fun emit(json: Any?) {
        // Deserializes the received JSON string and passes the result downstream.
        val filterCategories: T = Repository.objectMapper().readValue(json as String, typeRef)
        downstream.emit(filterCategories)
    }

}
