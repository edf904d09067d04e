/*
 * Acts as a fallback after a calendar request fails. It looks up the stored response for the same
 * endpoint, request body and active event id, deserializes that JSON and emits the resulting
 * CalendarInfo to the collector. The failure cause is received but never inspected.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.utils.ObjectMapperFactory
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first

internal class CalendarFetchCatchBlock(
        private val repository:  PrireRoRepository,
        private val endpoint  :  String,
        private val bodyWithRequiredParams: Map<String,Any?>,
) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>, cause: Throwable) {
        // The body's hashCode forms part of the lookup key, so any map with equal entries finds
        // the same stored row.
        val data = bodyWithRequiredParams.hashCode()
        // activeEvent is lateinit; fall back to an empty id while it is unset
        val eidpid = try {
            repository.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val typeRef = object : TypeReference<CalendarInfo>() {}
        // The ?: turns a null id into an empty string, so the lookup key is never null.
        val cached = repository.database.getDao().observe(endpoint, data, eidpid ?: "")
        // first() suspends until a non-null stored body appears. If the observed flow ends without
        // one, first() throws NoSuchElementException instead.
        val calendarInfo = cached
                // take the stored body
                .map { if (it == null) null else it.responseJson }
                // drop nulls
                .filterNotNull()
                // Deserialize
                .map {
                    return@map ObjectMapperFactory.objectMapper().readValue<CalendarInfo>(it, typeRef)
                }
                // run upstream on the repository's dispatcher
                .flowOn(repository.ioDispatcher)
                // wait for the result
                .first()
        collector.emit(calendarInfo)
    }
}
