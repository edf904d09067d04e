/*
 * Forwards each emitted value downstream, except null, which is dropped.
 */
package o

class NullFilteringCollector(private val downstream: FlowSink<Any?>) : FlowSink<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) {
            downstream.emit(value)
        }
    }
}
