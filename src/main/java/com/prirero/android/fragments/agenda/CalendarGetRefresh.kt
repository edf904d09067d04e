/*
 * Triggers a repository refresh of the calendar endpoint and emits nothing to the collector.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

internal class CalendarGetRefresh(private val repository: PrireRoRepository, private val endpoint: String, private val additionalHeaders: Map<String, String>, private val cache: Boolean) : suspend (FlowCollector<in CalendarInfo>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<in CalendarInfo>) {
        try {
            // The response is not emitted to the collector.
            repository.refresh(endpoint, additionalHeaders, cache)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; every other exception is only
            // reported, letting the surrounding flow continue.
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
