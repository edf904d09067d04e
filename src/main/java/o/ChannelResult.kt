package o

/**
 * Result of a channel operation: either a value, or a [Failed] marker that may be [Closed] with a cause.
 */
@Suppress("INLINE_CLASS_IN_API", "INLINE_CLASS_DEPRECATED", "REDUNDANT_VISIBILITY_MODIFIER")
@JvmInline
public value class ChannelResult<out T>
@PublishedApi
internal constructor(
    @PublishedApi
    internal val holder: Any?
) {
    /** `true` unless [holder] is a [Failed] marker. */
    public val isSuccess: Boolean get() = holder !is Failed

    /** `true` if [holder] is a [Closed] marker. */
    public val isClosed: Boolean get() = holder is Closed

    /** Returns the value, or `null` if this result is failed. */
    @Suppress("UNCHECKED_CAST")
    public fun getOrNull(): T? {
        // Closed extends Failed, so a closed result also yields null here.
        return if (holder !is Failed) holder as T else null
    }

    /**
     * Returns the value; for a failed result throws the closing cause if there is one,
     * otherwise an [IllegalStateException].
     */
    @Suppress("UNCHECKED_CAST")
    public fun getOrThrow(): T {
        if (holder !is Failed) return holder as T
        // A Closed with a null cause falls through to the IllegalStateException below.
        if (holder is Closed) holder.cause?.let { throw it }
        error("Trying to call 'getOrThrow' on a failed channel result: $holder")
    }

    /** Returns the closing cause if [holder] is [Closed], or `null` otherwise. */
    public fun exceptionOrNull(): Throwable? = (holder as? Closed)?.cause

    /** Returns a string `Closed(x)` if [holder] is [Closed] (`x` is the closing exception) or `Value(x)` otherwise. */
    public override fun toString(): String =
        when (holder) {
            is Closed -> holder.toString()
            else -> "Value($holder)"
        }

    /**
     * A marker type is needed because a successful holder may itself be null.
     */
    internal open class Failed {
        override fun toString(): String = "Failed"
    }

    @PublishedApi
    internal class Closed(@JvmField val cause: Throwable?) : Failed() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * Kotlin's hashCode on a null cause returns 0, consistent with equals treating two
         * causeless Closed as equal.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    public companion object {
        /**
         * Plain failures carry no data, so every one shares this single marker.
         */
        private val failedInstance = Failed()

        @PublishedApi
        internal fun failed() = failedInstance
    }
}
