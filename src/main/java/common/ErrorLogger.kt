/*
 * Both methods write the throwable and its message to the error log under one tag.
 */
package common

import android.util.Log

/** Logs caught exceptions. */
object ErrorLogger {
    private const val TAG = "ErrorLogger"

    @JvmStatic
    fun log(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    @JvmStatic
    fun logException(e: Throwable) {
        log(e)
    }
}
