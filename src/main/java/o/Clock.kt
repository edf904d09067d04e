package o

object Clock {
    /** Milliseconds since the epoch. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
