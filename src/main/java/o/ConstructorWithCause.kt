package o

import java.lang.reflect.Constructor

class ConstructorWithCause(private val ctor: Constructor<*>) : (Throwable) -> Throwable? {
    private fun create(that: Throwable): Throwable? {
        return runCatching {
            // Only the cause is passed; the constructor decides the copy's message.
            ctor.newInstance(that) as Throwable
        }.getOrNull()
    }

    override fun invoke(p1: Throwable): Throwable? = create(p1)
}
