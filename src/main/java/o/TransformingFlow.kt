package o

// Runs [transform] for every upstream value and then passes the original value on.
class TransformingFlow<T1, T2>(
    private val source: weirdKeyException<T1>,
    private val transform: suspend (T1) -> T2
) : weirdKeyException<T1> {
    override suspend fun collect(collector: unknownTypeException<T1>) {
        // Every collect wraps the downstream collector again, so transform runs once per value per
        // collection.
        source.collect(TransformingCollector(collector, transform))
    }
}
