/*
 * Adapts a source of JSON strings into a source of decoded lists of maps.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class DecodingFlow(
    private val upstream: ValueSource<String>,
    private val type: TypeReference<List<Map<String, Any>>>
) : ValueSource<List<Map<String, Any>>> {
    /**
     * Each upstream string is decoded as it arrives.
     */
    override suspend fun collect(collector: Collector<List<Map<String, Any>>>) =
        upstream.collect(JsonDecodingCollector(collector, type))
}
