/*
 * Runs one request only for its side effect, reporting and swallowing ordinary failures so the
 * caller carries on.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import com.fasterxml.jackson.core.type.TypeReference
import common.ErrorReporter
import o.PrireRoRepository
import kotlin.coroutines.cancellation.CancellationException

internal class LoadBlock(
    private val client: PrireRoRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
) {
    // The response is not emitted; failures are only reported.
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        try {
            client.request(endpoint, additionalHeaders, cache, object : TypeReference<Any?>() {})
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so this clause must come before the general
            // one; rethrowing keeps coroutine cancellation working.
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
