/*
 * Abstract nanosecond clock; subclasses such as SystemNanoTime supply the readings.
 */
package o

abstract class TimeSourceBase {
    abstract fun nanoTime(): Long
}
