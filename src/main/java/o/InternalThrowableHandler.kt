/*
 * Pairs a ThrowableHandler with a handles test; the ERROR-level deprecation makes any use a
 * compile error.
 */
package o

@Deprecated(
    message = "This is internal API and may be removed in the future releases",
    level = DeprecationLevel.ERROR
)
public interface InternalThrowableHandler : BaseHandle {
    public val handler: ThrowableHandler
    public fun handles(throwable: Throwable): Boolean
}
