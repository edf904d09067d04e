/*
 * Awaits transform on each value, then emits the unchanged value to the wrapped collector without
 * forwarding transform's result.
 */
package o

class TransformingCollector<T1, T2>(
    private val collector: unknownTypeException<T1>,
    private val transform: suspend (T1) -> T2
) : unknownTypeException<T1> {
    override suspend fun emit(value: T1) {
        transform(value)
        collector.emit(value)
    }
}
