/*
 * Wraps a flow of JSON strings as a cold Flow of CalendarInfo. Each collection runs the source
 * again and emits one parsed CalendarInfo per incoming string, in source order.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarParseFlow(

    /**
     * Source flow of JSON strings
     */
    private val source: Flow<String?>,

    /**
     * Type reference for Jackson
     */
    private val typeRef: TypeReference<CalendarInfo>

) : Flow<CalendarInfo> {

    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        source.collect {
            // A malformed string makes readValue throw, which propagates out of collect and ends
            // the collection.
            val calendarInfo = ObjectMapperFactory.objectMapper().readValue<CalendarInfo>(it, typeRef)
            collector.emit(calendarInfo)
        }
    }

}
