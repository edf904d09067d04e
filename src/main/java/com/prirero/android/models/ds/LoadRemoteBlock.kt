/*
 * Sends a GET to endpoint and emits the response body, parsed into typeRef's type, exactly once.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import o.unknownTypeException

class LoadRemoteBlock(
    private val loader: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<*, *>,
    private val cache: Boolean,
    private val typeRef: TypeReference<Any>,
) {
    suspend operator fun invoke(collector: unknownTypeException<Any?>) {
        // Unlike LoadFetchBlock, nothing is caught here, so request failures, a non-String
        // response and parse errors all reach the caller.
        val remote = loader.request("GET", endpoint, headers = additionalHeaders, cache = cache) as String
        val remoteItems = ApiClient.mapper().readValue(remote, typeRef)
        collector.emit(remoteItems)
    }
}
