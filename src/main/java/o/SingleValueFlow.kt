/*
 * A cold flow that emits its one stored value to every collector, then completes.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Single Value Producing Cold Flow

class SingleValueFlow<T>(private var value: T): Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        collector.emit(value)
    }
}
