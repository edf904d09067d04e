package o

import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.IndexedValue

/**
 * Collects the flow at the given index and sends each value, tagged with that index, to the sink.
 * The last flow to finish closes the sink.
 */
internal suspend fun <T> IndexedCollectLambda(
    flows: Array<ValueStream<T>>,
    index: Int,
    remaining: AtomicInteger,
    sink: UpdateChannel<IndexedValue<Any?>>
) {
    // The decrement sits in finally so a flow that fails or is cancelled still counts as done;
    // otherwise the sink would never close.
    try {
        val collector = object : ValueCollector<T> {
            override suspend fun emit(value: T) {
                // The index tells the receiver which flow sent the value.
                sink.send(IndexedValue(index, value))
                // Let the other collectors and the receiver run.
                yieldNow()
            }
        }

        // Collect this flow and use the collector to emit the values.
        flows[index].collect(collector)
    } finally {

        // When this flow is done collecting, check to see if all the flows are done collecting.
        // If so, close the channel so the receiver stops.
        if (remaining.decrementAndGet() == 0) {
            (sink as ClosableChannel).close(null)
        }
    }
}
