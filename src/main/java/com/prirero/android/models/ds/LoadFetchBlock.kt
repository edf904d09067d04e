/*
 * Sends a GET to endpoint with the given headers and cache flag, discards the response, and
 * reports failures instead of throwing them.
 */
package com.prirero.android.models.ds

import o.ApiClient
import o.Errors
import o.unknownTypeException
import kotlin.coroutines.cancellation.CancellationException

class LoadFetchBlock(
    private val loader: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<*, *>,
    private val cache: Boolean,
) {
    suspend operator fun invoke(collector: unknownTypeException<Any?>) {
        try {
            loader.request("GET", endpoint, headers = additionalHeaders, cache = cache)
        } catch (t: CancellationException) {
            throw t
        } catch (t: Exception) {
            Errors.report(t)
        }
    }
}
