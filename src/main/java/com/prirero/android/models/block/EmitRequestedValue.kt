/*
 * Performs a GET on the endpoint, treats the response as JSON text and emits it decoded into T.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiClient
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<T>.emitRequestedValue(
    client: ApiClient,
    endpoint: String,
    additionalHeaders: Map<*, *>,
    cache: Boolean,
    typeRef: TypeReference<T>
) = emit(
    ApiClient.objectMapper().readValue(
        client.request("GET", endpoint, additionalHeaders = additionalHeaders, cache = cache) as String,
        typeRef
    )
)
