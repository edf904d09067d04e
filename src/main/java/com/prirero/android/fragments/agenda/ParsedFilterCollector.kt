/*
 * Decodes each received JSON string into a typed filter list using the mapper from
 * JsonRequestClient and forwards it. A parse error throws from emit.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.JsonRequestClient
import kotlinx.coroutines.flow.FlowCollector

class ParsedFilterCollector(
    private val collector: FlowCollector<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val filters = JsonRequestClient.mapper()
            .readValue(value, typeRef)
        collector.emit(filters)
    }
}
