/*
 * Wraps a flow so that collection passes straight through, while buffer requests are handed to
 * fuse with the given context, capacity and overflow policy.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext

class FlowDelegate<out T>(private val flow: Flow<T>) : Flow<T>, BufferedFlow<T>, DelegatingFlow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)
    override fun buffer(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): Flow<T> = fuse(context, capacity, onBufferOverflow)
}
