package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiClient
import common.Collector

/**
 * The response is cast to String, so any other response type throws ClassCastException before
 * conversion.
 */
suspend fun <T> Collector<T>.emitRequestedValue(
    client: ApiClient,
    endpoint: String,
    additionalHeaders: Map<*, *>,
    cache: Boolean,
    typeRef: TypeReference<T>
) = emit(
    ApiClient.objectMapper().convertValue(
        client.request("GET", endpoint, additionalHeaders = additionalHeaders, cache = cache) as String,
        typeRef
    )
)
