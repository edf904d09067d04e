package o

import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.IndexedValue

/**
 * Collects all [flows] at once, each in its own coroutine, and keeps the latest value of each.
 *
 * Once every flow has produced a value, [onResult] is called on [sink] with the latest values
 * (copied into the array from [arrayProvider] if it returns one), and again after each later
 * batch of updates. Returns when all flows have completed.
 */
internal suspend fun <T, R> TaskScope.ConcurrentCollectLambda(
    flows: Array<ValueStream<T>>,
    arrayProvider: () -> Array<T?>?,
    onResult: suspend ValueCollector<R>.(Array<T>) -> Unit,
    sink: ValueCollector<R>
) {
    // The number of flows that have not emitted yet.
    var missing = flows.size
    // With no flows there is nothing to combine and onResult is never called.
    if (missing == 0)
        return

    // The latest value of each source flow; MSG_UNINITIALIZED until the flow has emitted.
    val results = arrayOfNulls<Any?>(missing)
    // A sentinel rather than null, so a flow that emits null still counts as having emitted.
    results.fill(MSG_UNINITIALIZED)

    // The channel that all inner flows send to with the source item index.
    val channel = createChannel<IndexedValue<Any?>>(missing)
    val remaining = AtomicInteger(missing)

    // Launch a coroutine for each input flow.
    flows.indices.forEach { index ->
        launch {
            IndexedCollectLambda(flows, index, remaining, channel)
        }
    }

    // The round in which each index last received a value.
    val receivedRounds = ByteArray(missing)
    var round: Byte = 0

    while (true) {
        // Rounds start at 1 after this increment, so the zero-filled receivedRounds matches no
        // index in the first round.
        round++
        // A closed channel means every flow has completed.
        var update = channel.receiveResult().getOrNull() ?: return

        // Apply queued updates until one arrives for an index already updated in this round.
        while (true) {
            val index = update.index
            val oldValue = results[index]
            results[index] = update.value
            if (oldValue === MSG_UNINITIALIZED)
                missing--
            if (receivedRounds[index] == round)
                break
            receivedRounds[index] = round
            update = channel.tryReceive().getOrNull() ?: break
        }

        if (missing == 0) {
            // Without a buffer the live results array is passed, so its contents change after
            // onResult returns.
            val buffer = arrayProvider()

            if (buffer == null) {
                @Suppress("UNCHECKED_CAST")
                sink.onResult(results as Array<T>)
            } else {
                @Suppress("UNCHECKED_CAST")
                (results as Array<T?>).copyInto(buffer)
                @Suppress("UNCHECKED_CAST")
                sink.onResult(buffer as Array<T>)
            }
        }
    }
}
