/*
 * Sends a GET through the repository and ignores its result; cancellation is rethrown so the
 * caller's coroutine still stops, and any other exception goes to ErrorReporter.
 */
package com.prirero.android.models.block

import o.ApiRepository
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

suspend inline fun ApiRepository.getRowsRequest(
        endpoint: String,
        additionalHeaders: Map<String, Any?>,
        cache: Boolean
) {
    try {
        request(method = "GET", endpoint = endpoint, additionalHeaders = additionalHeaders, cache = cache)
    } catch (e: CancellationException) {
        // Rethrown before the general catch, because CancellationException is itself an Exception
        // and would otherwise be reported.
        throw e
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
