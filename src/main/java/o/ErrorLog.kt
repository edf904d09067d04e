/*
 * Static wrappers over Android's error, debug and warning log calls. The one-argument forms log
 * under the fixed tag with the throwable's message, which is null when the throwable is null.
 */
package o

import android.util.Log

/** Logging of caught errors. */
object ErrorLog {
    private const val TAG = "ErrorLog"

    @JvmStatic fun logError(e: Throwable?) { Log.e(TAG, e?.message, e) }
    @JvmStatic fun log(e: Throwable?) { Log.e(TAG, e?.message, e) }
    @JvmStatic fun logException(e: Throwable?) { Log.e(TAG, e?.message, e) }
    @JvmStatic fun log(e: Throwable?, message: String?) { Log.e(TAG, message, e) }
    @JvmStatic fun log(tag: String?, message: String?, e: Throwable?) { Log.e(tag, message, e) }
    /**
     * toString turns a null message into the text "null" rather than passing null to Log.d.
     */
    @JvmStatic fun debug(tag: String?, message: String?) { Log.d(tag, message.toString()) }
    @JvmStatic fun warn(tag: String?, message: String?) { Log.w(tag, message.toString()) }
    @JvmStatic fun error(tag: String?, message: String?, e: Throwable?) { Log.e(tag, message, e) }
}
