/*
 * Wraps a flow of JSON strings so that collecting it yields parsed CalendarInfo values, one per
 * string, in source order.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

internal class CalendarInfoParsingFlow(private val source: Flow<String>, private val typeRef: TypeReference<CalendarInfo>) : Flow<CalendarInfo> {
    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        // Parsing happens lazily, as each value is emitted.
        source.collect(CalendarInfoParsingCollector(collector, typeRef))
    }
}
