/*
 * Keys coroutine context elements by the wrapped ThreadLocal, so keys built over the same
 * ThreadLocal are equal and hash alike, letting either one find the element.
 */
package app

import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext] key associated with a [ThreadLocal] object.
 */
public class ThreadLocalKey(private val threadLocal: ThreadLocal<*>) :
    CoroutineContext.Key<ThreadLocalElement<*>> {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadLocalKey) return false
        // Equality rests only on the wrapped ThreadLocal, which compares by identity.
        if (threadLocal != other.threadLocal) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing the same single field keeps hashCode consistent with equals.
        return threadLocal.hashCode()
    }

    override fun toString(): String =
        "ThreadLocalKey(threadLocal=$threadLocal)"
}
