/*
 * Loggers sit in a copy-on-write list, so install, uninstall and dispatch can run on different
 * threads. A Tagged instance writes through whatever loggers are installed at the moment of each
 * call, not those present when it was created.
 */
package o

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The installed loggers, and a tagged front that hands each line to all of them.
 */
object LoggerRegistry {
    private val loggers = CopyOnWriteArrayList<DefaultLogger>()

    @JvmStatic
    fun installedLoggers(): List<DefaultLogger> = loggers

    @JvmStatic
    fun install(logger: DefaultLogger) {
        // addIfAbsent compares with equals, so installing the same logger twice leaves a single
        // entry.
        loggers.addIfAbsent(logger)
    }

    @JvmStatic
    fun uninstall(logger: DefaultLogger) {
        loggers.remove(logger)
    }

    @JvmStatic
    fun forTag(tag: String): Tagged = Tagged(tag)

    class Tagged(private val tag: String) {
        fun message(message: String) = log(Log.VERBOSE, message, null)
        fun detail(message: String) = log(Log.DEBUG, message, null)
        fun notice(message: String) = log(Log.INFO, message, null)
        fun info(message: String) = log(Log.INFO, message, null)
        fun warning(t: Throwable?, message: String) = log(Log.WARN, message, t)
        fun error(t: Throwable?, message: String) = log(Log.ERROR, message, t)
        // severe maps to ASSERT, the platform log's highest priority.
        fun severe(t: Throwable?, message: String) = log(Log.ASSERT, message, t)

        private fun log(priority: Int, message: String, t: Throwable?) {
            // With no logger installed, the line is dropped.
            for (logger in loggers) logger.log(priority, tag, message, t)
        }
    }

    /** Writes to the platform log. */
    open class DefaultLogger {
        open fun log(priority: Int, tag: String, message: String, t: Throwable?) {
            // The throwable's stack trace goes on the lines after the message.
            Log.println(priority, tag, if (t == null) message else message + '\n' + Log.getStackTraceString(t))
        }
    }
}
