/*
 * Sends a request for the endpoint through the repository and emits nothing to the collector. A
 * failed request is reported rather than ending the flow.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import common.ErrorReporter
import o.PrireRoRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.cancellation.CancellationException

class FilterRemoteLoader(
    private val start: PrireRoRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        // The response is not emitted; failures are only logged
        try {
            start.request(
                endpoint,
                additionalHeaders,
                cache,
                object : TypeReference<Any?>() {}
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops and is not reported as an
            // error.
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
