/*
 * Flow adapter that turns an upstream of nullable values into their non-null payload strings.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResultStringFlow(
    private val upstream: Flow<ReadValues?>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ResultStringCollector(collector))
    }
}
