/*
 * Wraps a flow so collectors receive only each entry's non-null content.
 */
package o

internal class StringFieldCollector(private val source: ValueFlow<*>) : ValueFlow<String> {
    override suspend fun collect(collector: ValueCollector) {
        source.collect(StringFieldEmitter(collector))
    }
}
