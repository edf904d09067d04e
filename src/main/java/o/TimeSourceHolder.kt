/*
 * Declares an owner-tagged lock with suspending, non-blocking and release calls, plus a Clock
 * reading system wall time.
 */
package o

interface SuspendLock {
    fun release(owner: Any?)

    suspend fun acquire(owner: Any?)

    fun tryAcquire(owner: Any?): Boolean

    class SystemClock : Clock {
        override fun nowMillis(): Long =
            System.currentTimeMillis()
    }
}
