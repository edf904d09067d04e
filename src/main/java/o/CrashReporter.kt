package o

import core.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Records the exceptions the app catches, with the custom keys set before them, in the app's log.
 */
class CrashReporter private constructor() {

    val core = Core()

    class Core {
        val keys: MutableMap<String, String> = ConcurrentHashMap()

        /** The keys, under both names the callers use. */
        val metadata: Core get() = this
        val controller: Core get() = this

        fun setCustomKey(key: String, value: String) {
            keys[key] = value
        }
    }

    fun recordException(e: Throwable) {
        Logger.logError("CrashReporter", "recorded ${core.keys}", e)
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance

        @JvmStatic
        fun report(e: Throwable) = instance.recordException(e)
    }
}
