package o

/** Counts something and can start over. */
interface Counter {
    fun reset()
    fun count(): Int
}
