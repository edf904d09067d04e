package o

// Single Value Producing Cold Flow

class SingleValueFlow<T>(private var value: T): ValueFlow<T> {
    /**
     * Each collect call emits the stored value once, then returns.
     */
    override suspend fun collect(collector: ValueCollector<T>) {
        collector.emit(value)
    }
}
