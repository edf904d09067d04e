/*
 * Forwards each value to the wrapped collector only while the repository reports an active event.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class RowFlowFilterEmitter(private val collector: FlowCollector<Boolean>, private val repository: Repository) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (repository.hasActiveEvent) {
            collector.emit(value)
        }
    }
}
