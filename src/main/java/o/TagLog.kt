/*
 * Logs debug and error lines to Logcat, falling back to the tag "TagLog" when given null.
 */
package o

import android.util.Log

object TagLog {
    @JvmStatic
    fun log(tag: String?, message: String) {
        Log.d(tag ?: "TagLog", message)
    }

    @JvmStatic
    fun logException(tag: String?, message: String, e: Throwable) {
        Log.e(tag ?: "TagLog", message, e)
    }
}
