package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits only values in a flow that are distinct compared to the last emitted value.
 *
 * The third function accepts two keys as arguments and returns
 * whether they should be considered equal.
 */
internal class DistinctFlow<T>(
        private val source: Flow<T>,
        @JvmField val keySelector: (T) -> Any?,
        @JvmField val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // Sentinel meaning that no value has been emitted yet
        var previousKey: Any? = JsonMappingException.AudioAttributesCompatParcelizer
        source.collect { value ->
            val key = keySelector(value)
            // The sentinel check comes first, so the first value is always emitted and
            // areEquivalent never receives the sentinel.
            if (previousKey === JsonMappingException.AudioAttributesCompatParcelizer || !areEquivalent(previousKey, key)) {
                // The key is updated only on emit, so each value is compared with the last emitted
                // key.
                previousKey = key
                collector.emit(value)
            }
        }
    }

}
