/*
 * Forwards only non-null cached values, and silently drops a null response or a null value.
 */
package o

internal class ValueUnwrapCollector(
    private val downstream: Collector<String>
) : Collector<CachedResponse?> {
    override suspend fun emit(value: CachedResponse?) {
        value?.value?.let { downstream.emit(it) }
    }
}
