/*
 * Copier cached when no usable constructor exists; it returns null.
 */
package o

object ReturnNullFallbackFunction : (Throwable) -> Throwable? {
    override fun invoke(exception: Throwable): Throwable? = null
}
