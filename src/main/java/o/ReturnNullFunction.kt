/*
 * Copier cached for classes with extra fields; it returns null.
 */
package o

object ReturnNullFunction : (Throwable) -> Throwable? {
    override fun invoke(exception: Throwable): Throwable? = null
}
