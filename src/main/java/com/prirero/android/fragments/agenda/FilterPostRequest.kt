/*
 * Asks the repository to refresh an endpoint with the given body, headers and cache flag, and
 * never emits to the collector it is handed.
 */
package com.prirero.android.fragments.agenda

import common.ErrorReporter
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException

class FilterPostRequest(
    private val client: PrireRoRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
    // Sends the request only; failures are reported instead of thrown and nothing is emitted.
    suspend fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        try {
            client.refresh(
                endpoint,
                bodyWithRequiredParams,
                additionalHeaders,
                cache
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, and only other exceptions go
            // to the error reporter.
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
