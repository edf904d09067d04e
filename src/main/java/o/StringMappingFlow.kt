/*
 * Turns upstream responses into their texts through StringMappingCollector, dropping responses
 * without text, only when collected.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringMappingFlow(private val upstream: Flow<RawResponse?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(StringMappingCollector(collector))
    }

}
