/*
 * Runs a POST through the client's write call, sending both the params and optional headers, then
 * converts the response into the caller's requested type and emits exactly one value per
 * invocation.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

internal class PostRequestLambda(
    private val client: NetworkClient,
    private val url: String,
    private val params: MutableMap<String, String>,
    private val headers: MutableMap<String, String>?,
    private val useCache: Boolean,
    private val type: TypeReference<Any>,
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<Any?>) {

        val response = client.write(
            method = "POST",
            uri = url,
            params = params,
            headers = headers,
            useCache = useCache
        )

        // A conversion failure throws before the emit, so downstream collectors see either one
        // typed value or an exception.
        val data = NetworkClient.objectMapper().convertValue(response, type)

        collector.emit(data)
    }
}
