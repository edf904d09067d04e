/*
 * Wraps a no-argument constructor as a copier, then sets the original exception as cause;
 * initCause throws if the constructor already set one, and that failure yields null.
 */
package o

import java.lang.reflect.Constructor

class NoArgConstructor(private val ctor: Constructor<*>) : (Throwable) -> Throwable? {
    private fun create(exception: Throwable): Throwable? {
        return runCatching {
            val newInstance = ctor.newInstance() as Throwable
            newInstance.initCause(exception)
            newInstance
        }.getOrNull()
    }

    override fun invoke(exception: Throwable): Throwable? = create(exception)
}
