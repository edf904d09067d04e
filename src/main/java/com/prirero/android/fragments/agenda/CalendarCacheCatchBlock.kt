/*
 * Acts as a flow catch handler for calendar data: whatever the failure, it looks up the cached
 * response for this endpoint and the active event, parses its JSON into a CalendarInfo and emits
 * it instead.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.agenda.CalendarInfo
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

internal class CalendarCacheCatchBlock(private val repository: PrireRoRepository, private val endpoint: String) : suspend (FlowCollector<in CalendarInfo>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<in CalendarInfo>, cause: Throwable) {
        // activeEvent is lateinit; an empty id is used while it has not been set
        val activeEvent: PrireRoEvent? = try {
            repository.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        val appEIDPID = if (activeEvent != null) activeEvent.appEIDPID else ""
        val typeRef = object : TypeReference<CalendarInfo>() {}
        val source = repository.database.getDao().observe(endpoint, 0, appEIDPID ?: "")
        // Entries lacking JSON are filtered out, so first() takes the first usable cached entry;
        // the database read and parsing run on the repository's IO dispatcher.
        val calendarInfo = CalendarInfoParsingFlow(CachedResponseJsonFlow(source), typeRef)
            .flowOn(repository.ioDispatcher)
            .first()
        collector.emit(calendarInfo)
    }
}
