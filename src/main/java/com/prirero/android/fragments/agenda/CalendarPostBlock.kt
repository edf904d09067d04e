package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.utils.ObjectMapperFactory
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarPostBlock(

    /**
     * REPOSITORY to use for POST query.
     */
    private val repository: PrireRoRepository,

    /**
     * ENDPOINT of server to load from
     */
    private val endpoint:  String,

    /**
     * Request body
     */
    private val bodyWithRequiredParams: Map<String,Any>,

    /**
     * Request headers.
     */
    private val additionalHeaders: Map<String,String>?,

    /**
     * Cache flag passed on to the request.
     */
    private val cache:     Boolean,

    /**
     * Type reference for Jackson
     */
    private val typeRef: TypeReference<CalendarInfo>
) {

    /**
     * Sends one POST with the body, headers and cache flag, then emits exactly one CalendarInfo.
     */
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        val response = repository.request(
            endpoint,
            bodyWithRequiredParams,
            additionalHeaders ?: emptyMap(), cache, object : TypeReference<Any?>() {}
        )
        // convertValue maps the response object onto CalendarInfo; a response that doesn't fit
        // throws before anything is emitted.
        val calendarInfo: CalendarInfo = ObjectMapperFactory.objectMapper().convertValue(response, typeRef)
        collector.emit(calendarInfo)
    }

}
