/*
 * Maps a flow of document records to their text strings, dropping null records and null texts.
 */
package o

class StringFlowMapper(private val upstream: ValueFlow<DocumentRecord?>) : ValueFlow<String> {
    override suspend fun collect(collector: ValueCollector<String>) {
        upstream.collect(RecordTextCollector(collector))
    }
}
