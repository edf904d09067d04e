/*
 * Sends a POST request through the API client and emits the response body, parsed into the type
 * described by typeRef, to the given collector. Request, parse and emit run in that order within
 * one call.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiClient
import kotlinx.coroutines.flow.FlowCollector

internal class LoadLazyBlockDataConvertAction(
    private val client: ApiClient,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, *>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<Any>,
) {
    suspend operator fun invoke(e: FlowCollector<in Any?>) {
        // The cast throws if the response is null or not a String.
        val body = client.request(
            "POST",
            endpoint,
            bodyWithRequiredParams,
            additionalHeaders,
            cache,
        ) as String

        // A malformed body makes Jackson throw here, so nothing is emitted.
        val converted = ApiClient.mapper.objectMapper().readValue(body, typeRef)

        e.emit(converted)
    }
}
