/*
 * Collecting wraps the collector in ReadValueEmitter, so each string from the source is parsed as
 * JSON before delivery.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class ReadValueSourceFlow(
    private val source: ValueFlow<String>,
    private val type: TypeReference<*>,
) : ValueFlow<Map<String, Any?>> {
    override suspend fun collect(collector: ValueCollector<Map<String, Any?>>) {
        source.collect(ReadValueEmitter(collector, type))
    }
}
