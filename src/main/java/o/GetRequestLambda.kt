/*
 * Runs a GET through the client's write call, converts the raw response into the caller's
 * requested type, and emits that single converted value to the collector each time it is invoked.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

internal class GetRequestLambda(
    private val client: NetworkClient,
    private val url: String,
    private val params: MutableMap<String, String>,
    private val useCache: Boolean,
    private val type: TypeReference<Any>,
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<Any?>) {

        val response = client.write(
            method = "GET",
            uri = url,
            headers = params,
            useCache = useCache
        )

        // The conversion must finish before the emit below, so a value that cannot be converted
        // throws here and nothing reaches the collector.
        val data = NetworkClient.objectMapper().convertValue(response, type)

        collector.emit(data)
    }
}
