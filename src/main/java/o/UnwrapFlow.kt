/*
 * Wraps each collector in a ValueUnwrapCollector, so collecting yields the cached responses'
 * string values.
 */
package o

internal class UnwrapFlow(
    private val upstream: ValueSource<CachedResponse?>
) : ValueSource<String> {
    override suspend fun collect(collector: Collector<String>) {
        upstream.collect(ValueUnwrapCollector(collector))
    }
}
