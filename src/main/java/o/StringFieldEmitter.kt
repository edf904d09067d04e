package o

internal class StringFieldEmitter(private val downstream: ValueCollector) : ValueCollector {
    // passes on only entries that carry a string
    override suspend fun emit(value: Any?) {
        // Non-SourceRecord values throw; null records and null content are dropped.
        value as SourceRecord?
        value?.content?.let {
            downstream.emit(it)
        }
    }
}
