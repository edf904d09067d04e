/*
 * Contract for reading one value by suspending, selecting on a pending clause, or cancelling with
 * a cause.
 */
package core

import java.util.concurrent.CancellationException

interface ValueReader<E> {

    suspend fun awaitResult(): ReadResult<E>
    fun pending(): Clause<ReadResult<E>>
    suspend fun await(): E

    fun resolve(): Any?
    fun failure(): ValueClause<E>

    fun cancel(cause: CancellationException)
}
