package app

import androidx.paging.AccessorState
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Guards an [AccessorState] with a lock and publishes its computed status to [handler]
 * after each successful access.
 */
internal class GuardedAccessorState<Key : Any, Value : Any> {
    val handler: ValueHolder<AccessorStatus> = valueHolderOf(AccessorStatus.initial)
    private val state = AccessorState<Key, Value>()
    private val lock = ReentrantLock()

    fun <R> withState(block: (AccessorState<Key, Value>) -> R): R {
        lock.withLock {
            val result = block(state)
            // Publishing inside the lock keeps handler updates in access order. If block throws,
            // no status is published.
            handler.update(state.write())
            return result
        }
    }
}
