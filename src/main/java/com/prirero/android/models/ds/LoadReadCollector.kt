/*
 * Parses each upstream value as JSON into typeRef's type and forwards the result downstream.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import o.unknownTypeException

class LoadReadCollector(
    private val collector: unknownTypeException<Any?>,
    private val typeRef: TypeReference<Any>,
) : unknownTypeException<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-String value fails this cast, and malformed JSON throws, so either one
        // ends collection.
        val source = ApiClient.mapper().readValue(value as String, typeRef)
        collector.emit(source)
    }
}
