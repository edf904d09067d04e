/*
 * Adapts an untyped value flow into a flow of lists of maps by collecting it through a
 * MappingCollector that converts each value with the given type reference.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class ConvertingFlow(
        private val flow: ValueFlow<Any?>,
        private val reference: TypeReference<List<Map<String, Any>>>
) : ValueFlow<List<Map<String, Any>>> {
    override suspend fun collect(collector: ValueCollector<List<Map<String, Any>>>) {
        flow.collect(MappingCollector(collector, reference))
    }
}
