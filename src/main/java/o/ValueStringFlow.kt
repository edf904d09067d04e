/*
 * Flow adapter that re-collects its upstream on each collect and yields only non-null payload
 * strings.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValueStringFlow(
    private val upstream: Flow<ReadValues?>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ValueStringCollector(collector))
    }
}
