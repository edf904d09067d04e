package common

import android.util.Log
import o.CrashReporter

/**
 * Reports a failure that was caught and handled, with an optional message: it goes to the log and to the
 * crash reporter. Messages without a failure go to the log only.
 */
object ErrorReporter {
    private const val TAG = "PrireRo"

    @JvmStatic
    fun report(e: Throwable) {
        Log.e(TAG, e.message ?: e.javaClass.name, e)
        CrashReporter.getInstance().recordException(e)
    }

    @JvmStatic
    fun report(e: Throwable, message: String) {
        Log.e(TAG, message)
        report(e)
    }

    @JvmStatic
    fun report(message: String?, e: Throwable?) {
        if (e == null) logMessage(message) else report(e, message ?: "")
    }

    @JvmStatic
    fun report(tag: String?, message: String, e: Throwable) {
        Log.e(tag, message)
        report(e)
    }

    @JvmStatic
    fun report(message: String?) = logMessage(message)

    /** A back-end or configuration failure known by its error code and the i18n key of its message. */
    @JvmStatic
    fun report(code: Int, i18nKey: String) {
        Log.e(TAG, "[$code] $i18nKey")
    }

    @JvmStatic
    fun reportWithMessage(e: Throwable, message: String) = report(e, message)

    @JvmStatic
    fun reportException(e: Throwable) = report(e)

    @JvmStatic
    fun logError(e: Throwable) = report(e)

    @JvmStatic
    fun log(e: Throwable, message: String) = report(e, message)

    @JvmStatic
    fun reportWarning(message: String?) {
        Log.w(TAG, message ?: "")
    }

    @JvmStatic
    fun logMessage(message: String?) {
        Log.i(TAG, message ?: "")
    }
}
