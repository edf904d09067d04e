package o

/**
 * An identifier for a pointer.
 */
@JvmInline
value class PointerId(val value: Long)
