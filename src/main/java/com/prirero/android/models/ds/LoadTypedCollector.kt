/*
 * Uses the same parsing as LoadReadCollector: each upstream value is read as a JSON string into
 * typeRef's type and passed on.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import o.unknownTypeException

class LoadTypedCollector(
    private val collector: unknownTypeException<Any?>,
    private val typeRef: TypeReference<Any>,
) : unknownTypeException<Any?> {
    override suspend fun emit(value: Any?) {
        // Null or non-String values fail the cast, and bad JSON throws.
        val source = ApiClient.mapper().readValue(value as String, typeRef)
        collector.emit(source)
    }
}
