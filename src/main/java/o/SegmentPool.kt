package o

import java.util.concurrent.atomic.AtomicReference

internal object SegmentPool {
    /** A sentinel segment that indicates the [AtomicReference] is being mutated. */
    private val LOCK: Segment = Segment(ByteArray(0), 0, 0, false, false)
    private const val MAX_SIZE: Int = 65536

    /**
     * Rounds the processor count up to a power of two so NUM_SHARDS - 1 works as a bit mask, e.g.
     * 6 processors give highestOneBit(11) = 8 shards, and 1 processor gives 1.
     */
    private val NUM_SHARDS: Int = java.lang.Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    /** An array of segment lists, the number of which is a power of two. */
    private val pool: Array<AtomicReference<Segment?>> = Array(NUM_SHARDS) { AtomicReference<Segment?>() }

    @JvmStatic
    fun take(): Segment {
        // Lock the head segment atomically.
        val akcija: AtomicReference<Segment?> = pool[(Thread.currentThread().id and (NUM_SHARDS - 1L)).toInt()]
        // While LOCK sits in the slot, a concurrent take() allocates a fresh segment and recycle()
        // drops its segment.
        val segment: Segment? = akcija.getAndSet(LOCK)

        when (segment) {
            LOCK -> Unit // We didn't acquire the lock. Allocate a new segment.
            null -> akcija.set(null)
            else -> akcija.set(segment!!.next)
        }

        when (segment) {
            LOCK -> return Segment()
            null -> return Segment()
            else -> {
                segment.next = null
                // The limit held the pooled byte count, so it is cleared before reuse.
                segment.limit = 0
                return segment
            }
        }

    }


    /**
     * Returns [segment]'s memory to the pool. Throws IllegalArgumentException if [segment] is already
     * on a segment list.
     *
     * If this segment is shared, this operation noops.
     */
    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment!!.next == null && segment.prev == null)

        if (segment.shared) return // This segment cannot be recycled.

        // If this segment slot isn't available, give up and let the GC do its thing.
        val akcija: AtomicReference<Segment?> = pool[(Thread.currentThread().id and (NUM_SHARDS - 1L)).toInt()]
        val oldNext: Segment? = akcija.get()
        if (oldNext === LOCK) return // A take() is currently in progress.

        // The head's limit holds the number of bytes pooled in this slot.
        val oldSize: Int = oldNext?.limit ?: 0
        // Each push adds 8192 to the head's limit, so a shard holds at most 65536 / 8192 = 8
        // segments.
        if (oldSize >= MAX_SIZE) return // Pool is full.

        segment.next = oldNext
        segment.pos = 0
        segment.limit = oldSize + 8192

        // If the CAS loses, the segment is dropped, and next is cleared so it does not point into
        // the list.
        if (!akcija.compareAndSet(oldNext, segment)) segment.next = null // The slot changed while we were recycling.
    }
}
