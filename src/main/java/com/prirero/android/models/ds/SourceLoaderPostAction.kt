/*
 * Sends a request to the endpoint only for its side effects: the response is read as Any? and
 * discarded.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.PrireRoRepository
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

private class SourceLoaderPostAction(
        private val source: PrireRoRepository,
        private val endpoint: String,
        private val bodyWithRequiredParams: Map<String, Any>,
        private val additionalHeaders: Map<String, String>,
        private val cache: Boolean
) {

    suspend fun run() {
        try {
            source.request(endpoint, bodyWithRequiredParams, additionalHeaders, cache, object : TypeReference<Any?>() {})
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Failures are reported, not rethrown
            ErrorReporter.report(e)
        }
    }

}
