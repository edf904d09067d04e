/*
 * A ThrowableHandler that also reports whether it handles a given throwable.
 */
package o

public interface ThrowableFilter : ThrowableHandler {
    public fun handles(throwable: Throwable): Boolean
}
