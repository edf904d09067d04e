/*
 * Sends a coroutine exception to each CoroutineExceptionHandler found through ServiceLoader at
 * object initialization, then always to the current thread's uncaught-exception handler.
 */
package o

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object CoroutineExceptionReporter {
    private val handlers: List<CoroutineExceptionHandler>

    init {
        handlers = ServiceLoader.load(
            CoroutineExceptionHandler::class.java,
            CoroutineExceptionHandler::class.java.classLoader
        ).iterator().asSequence().toList()
    }

    @JvmStatic
    fun report(context: CoroutineContext, e: Throwable) {
        for (handler in handlers) {
            try {
                handler.handleException(context, e)
            } catch (t: Throwable) {
                val currentThread = Thread.currentThread()
                // A failing handler is reported here without stopping the loop: wrapped with the
                // original attached as suppressed, or unwrapped if it rethrew that same instance.
                currentThread.uncaughtExceptionHandler.uncaughtException(
                    currentThread,
                    if (e === t) e else RuntimeException(
                        "Exception while trying to handle coroutine exception",
                        t
                    ).apply { addSuppressed(e) }
                )
            }
        }

        val currentThread = Thread.currentThread()
        // Runs after every handler, whether or not any of them failed.
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
    }
}
