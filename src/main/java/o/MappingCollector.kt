/*
 * Converts each untyped value to a list of maps with Jackson's convertValue, using the type
 * reference, then forwards it downstream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class MappingCollector(
        private val collector: ValueCollector<List<Map<String, Any>>>,
        private val reference: TypeReference<List<Map<String, Any>>>
) : ValueCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A failed conversion throws here, so the downstream collector never receives that value.
        reference.let { JsonHolder.mapper().convertValue<List<Map<String, Any>>>(value, it) }.let {
            collector.emit(it)
        }
    }
}
