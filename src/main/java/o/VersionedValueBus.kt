/*
 * Keeps a value in a state holder, paired with a counter that `post` increments, so posting an
 * equal value still stores a distinct pair. `values` unwraps each pair and drops nulls, so the
 * initial null never reaches collectors.
 */
package o

class VersionedValueBus<T : Any> private constructor(initialValue: T?) {
    private val state: MutableState<Pair<Int, T?>> = StateFactory.create(Pair(Int.MIN_VALUE, initialValue))

    @JvmField
    val values: ValueStream<T>

    init {
        @Suppress("UNCHECKED_CAST")
        values = NonNullValues(state as ValueStream<Any?>) as ValueStream<T>
    }

    constructor(b: Byte) : this(null)

    constructor() : this(0.toByte())

    /**
     * Stream of the second component of each upstream pair, skipping null ones.
     */
    class NonNullValues(private val upstream: ValueStream<Any?>) : ValueStream<Any?> {
        override suspend fun collect(collector: ValueCollector<Any?>) {
            upstream.collect(object : ValueCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    val second = (value as Pair<*, *>).second ?: return
                    collector.emit(second)
                }
            })
        }
    }

    /**
     * The counter starts at `Int.MIN_VALUE`, and Kotlin `Int` addition wraps rather than throwing
     * on overflow.
     */
    fun post(data: T) {
        val handler = state
        handler.setValue(Pair(handler.getValue().first + 1, data))
    }
}
