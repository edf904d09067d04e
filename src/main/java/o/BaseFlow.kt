package o

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

abstract class BaseFlow<T> : reportTrailingTokens<T> {
    /**
     * Subclasses emit here; collect always passes in the wrapping SafeCollector.
     */
    abstract suspend fun collectSafely(collector: FlowCollector<T>)

    // Wraps the collector so that implementations cannot break the flow's context rules
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            // Runs in finally, so the wrapper is released even if collectSafely throws or is
            // cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
