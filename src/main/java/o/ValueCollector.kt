/*
 * A fun interface, so a lambda can act as the suspending value receiver for these flow stages.
 */
package o

fun interface ValueCollector<T> {
    suspend fun emit(value: T)
}
