/*
 * Runs a suspending block against the wrapped collector, then runs the next block when that
 * collector is also a BlockCollector. Emit forwards values to it unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class BlockCollector<T>(
    private val block: suspend (collector: FlowCollector<T>) -> Unit,
    private val delegate: FlowCollector<T>
) : FlowCollector<T> {

    suspend fun collectBlock() {
        val safeCollector = SafeCollector(delegate, coroutineContext)
        try {
            block.invoke(safeCollector)
        } finally {
            // This runs even if the block throws, and in that case the chained block is never
            // reached.
            safeCollector.releaseIntercepted()
        }
        // A chained collector runs its own block once this one is done
        if (delegate is BlockCollector<*>)
            delegate.collectBlock()
    }

    override suspend fun emit(value: T) {
        delegate.emit(value)
    }

}
