/*
 * Does the same JSON-to-CalendarInfo parsing as CalendarInfoParsingFlow, but over and as a
 * SourceFlow, reusing CalendarInfoParsingCollector for each value.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import o.SourceFlow

internal class CalendarInfoParsingSourceFlow(private val source: SourceFlow<String>, private val typeRef: TypeReference<CalendarInfo>) : SourceFlow<CalendarInfo> {
    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        source.collect(CalendarInfoParsingCollector(collector, typeRef))
    }
}
