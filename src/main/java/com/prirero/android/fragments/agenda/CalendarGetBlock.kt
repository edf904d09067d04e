/*
 * Requests the endpoint through the repository, without a body, and emits the result converted to
 * CalendarInfo.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarGetBlock(private val repository: PrireRoRepository, private val endpoint: String, private val additionalHeaders: Map<String, String>, private val cache: Boolean, private val typeRef: TypeReference<CalendarInfo>) : suspend (FlowCollector<in CalendarInfo>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<in CalendarInfo>) {
        // The response is read untyped; convertValue then maps it onto the caller's typeRef, and
        // any failure in either step propagates to the flow.
        val result = repository.request(endpoint, additionalHeaders, cache, object : TypeReference<Any?>() {})
        collector.emit(ObjectMapperFactory.mapper().convertValue(result, typeRef))
    }
}
