/*
 * Parses each emitted JSON string into T and passes the result downstream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class JsonDecodingCollector<T : Any>(
    private val downstream: Collector<T>,
    private val type: TypeReference<T>
) : Collector<String> {
    override suspend fun emit(value: String) {
        // Malformed JSON throws here, so downstream never receives it.
        downstream.emit(ApiClient.objectMapper().readValue(value, type))
    }
}
