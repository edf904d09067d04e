/*
 * Wraps a one-argument Throwable constructor as a copier that passes the original exception as the
 * argument; any failure in newInstance or the cast yields null.
 */
package o

import java.lang.reflect.Constructor

class ConstructorWithCause(private val ctor: Constructor<*>) : (Throwable) -> Throwable? {
    private fun create(exception: Throwable): Throwable? {
        return runCatching {
            ctor.newInstance(exception) as Throwable
        }.getOrNull()
    }

    override fun invoke(exception: Throwable): Throwable? = create(exception)
}
