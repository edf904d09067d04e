package o

import java.lang.reflect.Constructor

/**
 * Copies through a (String, Throwable) constructor; any failure yields null.
 */
class ConstructorWithMessageAndCause(private val ctor: Constructor<*>) : (Throwable) -> Throwable? {
    private fun create(that: Throwable): Throwable? {
        return runCatching {
            ctor.newInstance(that.message, that) as Throwable
        }.getOrNull()
    }

    override fun invoke(p1: Throwable): Throwable? = create(p1)
}
