package o

import android.util.Log

/** Reports a failure that was caught and handled: it goes to the log with its stack trace. */
object ExceptionReporter {
    @JvmStatic
    fun report(e: Throwable) {
        Log.e("PrireRo", e.message ?: e.javaClass.name, e)
    }
}
