package o

import java.util.concurrent.atomic.AtomicLongFieldUpdater

/** Holds a volatile counter that is updated atomically through [numberUpdater]. */
class SequenceCounter {
    /**
     * Must stay a volatile Long named "number"; numberUpdater finds it by name.
     */
    @Volatile private var number: Long = 1L

    companion object {
        @JvmField
        internal val numberUpdater = AtomicLongFieldUpdater.newUpdater(SequenceCounter::class.java, "number")
    }
}
