/*
 * Wraps a source so its collectors receive its values with nulls dropped.
 */
package o

class NullFilteringFlow(private val source: FlowSource<Any?>) : FlowSource<Any?> {
    override suspend fun collect(collector: FlowSink<Any?>) {
        source.collect(NullFilteringCollector(collector))
    }
}
