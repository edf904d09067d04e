/*
 * Cold flow wrapping an upstream of strings so that each collect yields parsed maps.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReadValueFlow(
    private val upstream: Flow<String>,
    private val type: TypeReference<Map<String, Any?>>,
) : Flow<Map<String, Any?>> {

    override suspend fun collect(collector: FlowCollector<Map<String, Any?>>) {
        // Every collect restarts the upstream and wraps the given collector for parsing.
        upstream.collect(ReadValueCollector(collector, type))
    }
}
