package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient
import o.ErrorHandling

internal class LoadBlock(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
) {
    // The response is not emitted; failures are only reported.
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        try {
            client.request("GET", endpoint, headers = additionalHeaders, shouldCache = cache)
        } catch (e: Exception) {
            // Every Exception is reported and swallowed, so invoke returns normally after a failed
            // request, and the collector never gets a value.
            ErrorHandling.report(e)
        }
    }
}
