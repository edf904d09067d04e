/*
 * Time source backed by System.nanoTime, suited to measuring elapsed intervals.
 */
package o

object SystemNanoTime : TimeSourceBase() {
    override fun nanoTime(): Long = System.nanoTime()
}
