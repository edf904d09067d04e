/*
 * Wraps a String constructor as a copier: the new instance gets the original message, which may be
 * null, and the original exception as its cause; any failure yields null.
 */
package o

import java.lang.reflect.Constructor

class ConstructorWithMessage(private val ctor: Constructor<*>) : (Throwable) -> Throwable? {
    private fun create(exception: Throwable): Throwable? {
        return runCatching {
            val newInstance = ctor.newInstance(exception.message) as Throwable
            newInstance.initCause(exception)
            newInstance
        }.getOrNull()
    }

    override fun invoke(exception: Throwable): Throwable? = create(exception)
}
