/*
 * Sends a GET request for path through the source with the given params and cache flag, then
 * deserializes the response text into the type held by reference and emits that one value.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

class FetchAndConvertLambda(
    private val source: EventSource,
    private val path: String,
    private val map: Map<String, Any?>,
    private val cached: Boolean,
    private val reference: TypeReference<*>
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // the third request argument keeps its default value
        val response: String = source.request("GET", path, params = map, cached = cached)

        // A text that does not fit the reference type makes readValue throw, so nothing is
        // emitted.
        val value: Any? = EventSource.mapper.readValue(response, reference)
        collector.emit(value);
    }

}
