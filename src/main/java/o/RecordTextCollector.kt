/*
 * Forwards a record's text downstream, skipping null records and records whose text is null.
 */
package o

class RecordTextCollector(private val collector: ValueCollector<String>) : ValueCollector<DocumentRecord?> {
    override suspend fun emit(value: DocumentRecord?) {
        value?.text?.let { collector.emit(it) }
    }
}
