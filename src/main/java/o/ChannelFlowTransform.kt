/*
 * Turns an upstream FlowSource into a BufferedChannelFlow whose subclasses implement
 * collectUpstream. Both collection paths end in collectUpstream: collect may call it inline in the
 * caller's coroutine, while the channel path inherited from super reaches it through collectTo,
 * which wraps the producer scope in a SinkAdapter.
 */
package o

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class ChannelFlowTransform<S, T>(
    @JvmField
    val flow: FlowSource<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : BufferedChannelFlow<T>(context, capacity, onBufferOverflow) {
    override fun toString(): String = "$flow -> ${super.toString()}"


    override suspend fun collect(collector: FlowSink<T>) {
        // capacity -3: collect directly when the context allows it, without going through a channel
        if (capacity == -3) {
            val collectContext = coroutineContext
            val newContext = collectContext + context
            if (newContext == collectContext)
                return collectUpstream(collector)
            // The dispatcher is the same and only other context elements differ, so the context is
            // switched without a channel hop; a different interceptor falls through to the channel
            // path below.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                val downstream = if (collector is SinkAdapter<*> || collector is DirectSink<*>) collector else ContextCollector(collector, collectContext)
                ContextSwitch.collectWith(newContext, downstream, ChannelSettings.bufferSize(newContext)) {
                    collectUpstream(it)
                }
                return
            }
        }
        return super.collect(collector)
    }



    final override suspend fun collectTo(scope: ProducerCollector<T>) = collectUpstream(SinkAdapter<T>(scope))

    abstract suspend fun collectUpstream(collector: FlowSink<T>)
}
