/*
 * Sends a POST with the given body through the repository and ignores its result; cancellation is
 * rethrown to the caller, and any other exception goes to ErrorReporter.
 */
package com.prirero.android.models.block

import o.ApiRepository
import common.ErrorReporter
import kotlin.coroutines.cancellation.CancellationException

suspend inline fun ApiRepository.postRowsRequest(
        endpoint: String,
        bodyWithRequiredParams: Map<String, Any?>,
        additionalHeaders: Map<String, Any?>,
        cache: Boolean
) {
    try {
        request("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache = cache)
    } catch (e: CancellationException) {
        // Caught before Exception, because cancellation must reach the calling coroutine instead
        // of being reported.
        throw e
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
