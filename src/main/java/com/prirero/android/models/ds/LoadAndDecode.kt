package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient

internal class LoadAndDecode(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<*>,
) {
    /**
     * Unlike LoadBlock, request and conversion failures are not caught here and reach the caller.
     * Each call emits exactly one value on success.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val jsonStr = client.request(
            "GET",
            endpoint,
            headers = additionalHeaders,
            shouldCache = cache,
        )

        val treeRoot: Any? = ApiClient.json.mapper.convertValue(jsonStr, typeRef)
        collector.emit(treeRoot)
    }
}
