/*
 * A flow of parsed lists of maps, built on an upstream flow of JSON strings.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonParsingFlow(private val upstream: Flow<String>, private val reference: TypeReference<List<Map<String, Any?>>>) :
    Flow<List<Map<String, Any?>>> {
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) {
        // The upstream runs only when this flow is collected, and each string is parsed by
        // JsonParsingCollector.
        upstream.collect(JsonParsingCollector(collector, reference))
    }

}
