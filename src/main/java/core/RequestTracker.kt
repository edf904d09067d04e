/*
 * Keeps one process-wide count of tracked requests, keyed by each token's name; track and count
 * are synchronized, so threads share the map under one lock.
 */
package core

/** Counts the tracked requests per caller. */
class RequestTracker private constructor() {
    private val counts = HashMap<String, Int>()

    @Synchronized
    fun track(token: TrackingToken) {
        // Tokens with equal names share a count; a name's first track stores 1.
        counts[token.name] = (counts[token.name] ?: 0) + 1
    }

    @Synchronized
    fun count(token: TrackingToken): Int = counts[token.name] ?: 0

    companion object {
        private val instance = RequestTracker()

        @JvmStatic
        fun getInstance(): RequestTracker = instance

        /** Only named callers are counted. */
        @JvmStatic
        fun shouldTrack(token: TrackingToken): Boolean = token.name.isNotEmpty()
    }
}
