/*
 * Turns each incoming JSON string into an object of the given type with the shared mapper, then
 * emits it downstream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class ReadValueEmitter(private val downstream: ValueCollector, private val type: TypeReference<*>) : ValueCollector {
    override suspend fun emit(value: Any?) {
        value as String
        val eventData = EventDataClient.objectMapper().readValue(value, type)
        downstream.emit(eventData)
    }
}
