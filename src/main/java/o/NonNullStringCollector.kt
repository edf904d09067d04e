/*
 * Unwraps each ValueWrapper and forwards only non-null inner values to the downstream collector.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class NonNullStringCollector(private val collector: FlowCollector<String>) : FlowCollector<ValueWrapper?> {

    override suspend fun emit(value: ValueWrapper?) {
        value?.value?.let { collector.emit(it) }
    }
}
