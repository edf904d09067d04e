/*
 * Wraps a (String, Throwable) constructor as a copier that passes the original message and
 * exception; any thrown error or failed cast yields null.
 */
package o

import java.lang.reflect.Constructor

class ConstructorWithMessageAndCause(private val ctor: Constructor<*>) : (Throwable) -> Throwable? {
    private fun create(exception: Throwable): Throwable? {
        return runCatching {
            ctor.newInstance(exception.message, exception) as Throwable
        }.getOrNull()
    }

    override fun invoke(exception: Throwable): Throwable? = create(exception)
}
