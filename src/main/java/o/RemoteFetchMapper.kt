/*
 * Sends one GET request through the client with the given headers and flag, converts the response
 * into the requested type with Jackson, and emits it once.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class RemoteFetchMapper(
    private val fetcher: EventDataClient,
    private val url: String,
    private val headers: Map<String, Any?>,
    private val flag: Boolean,
    private val type: TypeReference<*>,
) {
    suspend operator fun invoke(collector: ValueCollector) {
        // the request body is left at its default
        val remoteData = fetcher.request("GET", url, headers = headers, flag = flag)
        collector.emit(EventDataClient.objectMapper().convertValue(remoteData, type))
    }
}
