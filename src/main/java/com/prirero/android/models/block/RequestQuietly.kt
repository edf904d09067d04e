/*
 * Fires a GET whose response is discarded, reporting failures instead of throwing them.
 */
package com.prirero.android.models.block

import common.ApiClient
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

suspend fun ApiClient.requestQuietly(endpoint: String, additionalHeaders: Map<*, *>, cache: Boolean) {
    try {
        request("GET", endpoint, additionalHeaders = additionalHeaders, cache = cache)
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation working, so only other exceptions are reported.
        throw e
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
