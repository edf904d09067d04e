package o

/** The property of a timed event: the measured duration in seconds. */
interface TimedProperties {
    var duration: Long
}
