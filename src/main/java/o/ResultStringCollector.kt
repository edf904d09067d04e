/*
 * Drops null values and values with a null payload, forwarding other payloads unchanged.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

internal class ResultStringCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<ReadValues?> {

    override suspend fun emit(value: ReadValues?) {
        value?.payload?.let { collector.emit(it) }
    }
}
