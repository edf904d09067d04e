package o

import java.lang.reflect.Constructor

class NoArgConstructor(private val ctor: Constructor<*>) : (Throwable) -> Throwable? {
    private fun create(that: Throwable): Throwable? {
        return runCatching {
            // The copy has no message from the original; only the cause link is set.
            val newInstance = ctor.newInstance() as Throwable
            newInstance.initCause(that)
            newInstance
        }.getOrNull()
    }

    override fun invoke(p1: Throwable): Throwable? = create(p1)
}
