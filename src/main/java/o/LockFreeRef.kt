package o

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free queue backed by a [LockFreeNode]; when the current node cannot serve an
 * operation it is replaced by its next copy.
 */
open class LockFreeRef<E> {
    private companion object {
        /**
         * The updater targets _cur as Any, so the field is declared Any and cast to LockFreeNode
         * on every read.
         */
        val updater = AtomicReferenceFieldUpdater.newUpdater(LockFreeRef::class.java, Any::class.java, "_cur")
    }

    @Volatile
    private var _cur: Any = LockFreeNode<E>(8, false)

    // difference of the two 30-bit counters packed into the node state
    fun size(): Int {
        val curNode = _cur as LockFreeNode<E>
        var state = curNode._state
        // The result is masked to 30 bits so it stays non-negative when the upper counter has
        // wrapped. With upper 12 and lower 5 the size is 7. With upper 2 and lower 0x3ffffffe it
        // is still 4.
        return (((state and 0xFFFFFFFC0000000L) shr 30).toInt() - (state and 0x3fffffffL).toInt()) and 0x3fffffff
    }

    fun close() {
        while (true) {
            val curNode = _cur as LockFreeNode<E>
            if (curNode.isClosed()) return
            val newNode = curNode.copyClosed(curNode.copyBuffer())
            // The CAS result is ignored. When another thread wins, the loop rereads _cur and
            // checks the winner's node.
            updater.compareAndSet(this, curNode, newNode)
        }
    }

    fun addLast(element: E): Boolean {
        while (true) {
            val curNode = _cur as LockFreeNode<E>

            when (curNode.addLast(element)) {
                /* added */ 0 -> return true
                /* retry on the next node */ 1 -> {
                    // Whichever thread's CAS succeeds, the loop retries addLast against the node
                    // now in _cur.
                    val newNode = curNode.copyClosed(curNode.copyBuffer())
                    updater.compareAndSet(this, curNode, newNode)
                }
                /* rejected */ 2 -> return false
            }
        }
    }

    fun removeFirstOrNull(): E? {
        while (true) {
            val curNode = _cur as LockFreeNode<E>
            val result = curNode.removeFirstOrNull()
            // the sentinel means the current node has to be replaced before retrying
            if (result === LockFreeNode.EMPTY) {
                // After swapping in the copy, the loop retries the removal on it.
                updater.compareAndSet(this, curNode, curNode.copyClosed(curNode.copyBuffer()))
            } else {
                if (result !== null) return result as E
                else return null
            }

        }
    }
}
