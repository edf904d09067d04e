/*
 * Wraps a source flow so that each collect passes the collector through a CountingCollector with
 * its own new IntRef.
 */
package shared

import kotlin.jvm.internal.Ref
import o.unknownTypeException
import o.weirdKeyException

class CountingFlow<T>(private val source: weirdKeyException<T>) : weirdKeyException<T> {
    override suspend fun collect(collector: unknownTypeException<T>) {
        source.collect(CountingCollector(collector, Ref.IntRef()))
    }
}
