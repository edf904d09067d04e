/*
 * Turns the loader's already-loaded source value into a CalendarInfo with Jackson's convertValue
 * and emits it as the one value for the given flow collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class CalendarDataSourceBlock(

    private val loader: SourceLoader,

    /**
     * Type of calendar info for Jackson
     */
    private val typeRef: TypeReference<CalendarInfo>

) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        // convertValue maps an in-memory object rather than parsing text, so the source must
        // already have a shape Jackson can map onto CalendarInfo; a mismatch throws before
        // anything is emitted.
        val calendarInfo = ObjectMapperFactory.objectMapper()
            .convertValue<CalendarInfo>(loader.dataSource.source, typeRef)
        collector.emit(calendarInfo)
    }
}
