/*
 * Refreshes the calendar endpoint through the repository, sending bodyWithRequiredParams along
 * with the headers, and emits nothing to the collector.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

internal class CalendarPostRefresh(private val repository: PrireRoRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any>, private val additionalHeaders: Map<String, String>, private val cache: Boolean) : suspend (FlowCollector<in CalendarInfo>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<in CalendarInfo>) {
        try {
            repository.refresh(endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        } catch (e: CancellationException) {
            // Cancellation must propagate; other exceptions are reported and swallowed, so a
            // failed refresh does not fail the flow.
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
