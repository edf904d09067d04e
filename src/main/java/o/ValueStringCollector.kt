/*
 * Forwards each non-null payload downstream, skipping null values and values whose payload is
 * null.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

internal class ValueStringCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<ReadValues?> {

    override suspend fun emit(value: ReadValues?) {
        value?.payload?.let { collector.emit(it) }
    }
}
