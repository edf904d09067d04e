/*
 * A collector stage that parses each incoming JSON string into a list of maps and passes it
 * downstream, one output per input.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class JsonParsingCollector (private val collector: FlowCollector<List<Map<String, Any?>>>, private val reference: TypeReference<List<Map<String, Any?>>>) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // A parse failure throws out of emit and ends the collection.
            val parsed: List<Map<String, Any?>> = ObjectMapperFactory.mapper().readValue(value, reference)
            collector.emit(parsed)
        }

}
