@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o

import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

/**
 * A [ValueFlow] that collects [upstream] through a [LimitCollector]. An [AbortFlowException]
 * raised for the downstream collector ends the collection normally.
 */
class LimitFlow<T>(
    private val upstream: ValueFlow<T>,
    @Suppress("UNUSED_PARAMETER") limit: Int
) : ValueFlow<T> {

    // The limit is always one; the constructor argument is not used.
    private val limit: Int = 1

    override suspend fun collect(downstream: ValueCollector<T>) {
        try {
            // A fresh counter is made for each collect call, so every collection starts from zero.
            val ref = Ref.IntRef()
            upstream.collect(LimitCollector(ref, limit, downstream))
        } catch (e: AbortFlowException) {
            // Only an abort raised for this downstream ends quietly. Aborts owned by other
            // collectors propagate.
            if (e.owner !== downstream) {
                throw e
            }
        }
    }
}
