package o

import java.lang.reflect.Constructor

class ConstructorWithMessage(private val ctor: Constructor<*>) : (Throwable) -> Throwable? {
    private fun create(that: Throwable): Throwable? {
        return runCatching {
            val newInstance = ctor.newInstance(that.message) as Throwable
            // initCause throws if the constructor already set a cause; runCatching turns that into
            // null.
            newInstance.initCause(that)
            newInstance
        }.getOrNull()
    }

    override fun invoke(p1: Throwable): Throwable? = create(p1)
}
