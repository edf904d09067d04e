/*
 * Wraps an element channel as a sink: sending, offering and closing go straight to the channel,
 * while the coroutine context comes from the task scope.
 */
package o

import kotlin.coroutines.CoroutineContext

class ChannelForwarder<T>(private val scope: TaskScope, channel: ElementChannel<T>) : ChannelSink<T> {

    private val sink = channel

    override suspend fun send(element: T) = sink.send(element)

    override fun offer(element: T): Boolean {
        return sink.offer(element)
    }

    /**
     * Taken from the scope, not the channel, so sending runs under the scope's context.
     */
    override val context: CoroutineContext
        get() = scope.coroutineContext

    override fun close(cause: Throwable?) = sink.close(cause)
}
