package com.prirero.android.fragments.agenda

import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarInfoParsingSourceCollector(private val collector: FlowCollector<CalendarInfo>, private val typeRef: TypeReference<CalendarInfo>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // readValue parses the JSON text. A parse failure propagates out of emit and ends
        // collection.
        collector.emit(ObjectMapperFactory.mapper().readValue(value, typeRef))
    }
}
