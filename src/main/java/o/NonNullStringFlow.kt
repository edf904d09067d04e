/*
 * Adapts a flow of nullable wrappers into a String flow by collecting through
 * NonNullStringCollector, skipping nulls.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonNullStringFlow(private val source: Flow<ValueWrapper?>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(NonNullStringCollector(collector))
    }
}
