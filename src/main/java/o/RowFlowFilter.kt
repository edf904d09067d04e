package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes values on only while the repository has an active event.
class RowFlowFilter(private val source: Flow<Boolean>, private val repository: Repository) :
    Flow<Boolean> {
    /**
     * Each collection wraps its own collector, so the check applies per subscriber.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val rowFlowFilterEmitter = RowFlowFilterEmitter(collector, repository)
        source.collect(rowFlowFilterEmitter)
    }
}
