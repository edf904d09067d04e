/*
 * Collector stage that parses each incoming JSON string into a map and passes it downstream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

internal class ReadValueCollector(
    private val collector: FlowCollector<Map<String, Any?>>,
    private val type: TypeReference<Map<String, Any?>>,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Strings are parsed in arrival order; a parse failure propagates out of emit.
        val map = NetworkClient
            .objectMapper()
            .readValue(value, type)

        collector.emit(map)
    }
}
