/*
 * Forwards, from each emitted map keyed by path, only the entry for one path to the wrapped
 * collector.
 */
package o

class KeyedOptionsCollector(
    private val collector: unknownTypeException<EventOptions>,
    private val path: String
): unknownTypeException<Map<String, EventOptions>> {
    override suspend fun emit(value: Map<String, EventOptions>) {
        // A missing path still emits an empty EventOptions rather than skipping the emission.
        val options = value[path] ?: EventOptions(emptyMap())
        collector.emit(options)
    }
}
