/*
 * Sends a POST request with the stored endpoint, body, headers and cache flag, and routes failures
 * to the error handler.
 */
package com.prirero.android.models.block

import common.ApiClient
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorHandler
import kotlin.coroutines.cancellation.CancellationException

internal class LoadLazyBlockDataRequestAction(
    private val client: ApiClient,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, *>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
) {
    suspend operator fun invoke(e: FlowCollector<in Any?>) {
        try {
            client.request(
                "POST",
                endpoint,
                bodyWithRequiredParams,
                additionalHeaders,
                cache,
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates instead of
            // being reported as an error.
            throw e
        } catch (e: Exception) {
            // Other exceptions go to the error handler and are swallowed, so invoke returns
            // normally.
            ErrorHandler.handle(e)
        }
    }
}
