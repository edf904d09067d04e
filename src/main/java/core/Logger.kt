/*
 * Wraps android.util.Log: info and error always write under one fixed tag, while logError and
 * logWarning take the caller's tag.
 */
package core

import android.util.Log

/** The app's log facade over android.util.Log. */
object Logger {
    /**
     * Used by info and error only.
     */
    private const val TAG = "PrireRo"

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun error(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    @JvmStatic
    fun logError(tag: String, message: String, e: Throwable?) {
        Log.e(tag, message, e)
    }

    @JvmStatic
    fun logWarning(tag: String, message: String, e: Throwable?) {
        Log.w(tag, message, e)
    }
}
