/*
 * Holds one value, supplied as locked, and prints it as Empty[value].
 */
package o

internal class EmptyState(locked: Any?) {
    @JvmField
    val value: Any? = locked

    override fun toString(): String = "Empty[$value]"
}
