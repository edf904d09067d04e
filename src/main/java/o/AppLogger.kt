/*
 * Sends every message to android.util.Log at debug, info, warning or error level. Overloads
 * without a tag use the fixed "AppLogger" tag. Several differently named overloads map to the same
 * level and tag, such as log, debug and logDebug.
 */
package o

import android.util.Log

/** App-wide logging of messages and caught exceptions. */
object AppLogger {
    /**
     * The tag for each overload that takes no tag argument.
     */
    private const val TAG = "AppLogger"

    /**
     * Kotlin's toString on a nullable value gives "null", so a null message is logged as that text
     * instead of being passed on as null.
     */
    @JvmStatic fun log(message: String?) { Log.d(TAG, message.toString()) }
    @JvmStatic fun log(tag: String?, message: String?) { Log.d(tag, message.toString()) }
    @JvmStatic fun logMessage(message: String?) { Log.i(TAG, message.toString()) }
    @JvmStatic fun warn(tag: String?, message: String?) { Log.w(tag, message.toString()) }
    @JvmStatic fun warn(message: String?) { Log.w(TAG, message.toString()) }
    /**
     * Overloads that take a Throwable pass the message unchanged, and Log appends the exception's
     * stack trace.
     */
    @JvmStatic fun warn(message: String?, e: Throwable?) { Log.w(TAG, message, e) }
    @JvmStatic fun logWarning(message: String?) { Log.w(TAG, message.toString()) }
    @JvmStatic fun logWarning(e: Throwable?, message: String?) { Log.w(TAG, message, e) }
    @JvmStatic fun debug(message: String?) { Log.d(TAG, message.toString()) }
    @JvmStatic fun debug(tag: String?, message: String?) { Log.d(tag, message.toString()) }
    @JvmStatic fun logDebug(message: String?) { Log.d(TAG, message.toString()) }
    @JvmStatic fun error(tag: String?, message: String?, e: Throwable?) { Log.e(tag, message, e) }
    @JvmStatic fun error(e: Throwable?, message: String?) { Log.e(TAG, message, e) }
    @JvmStatic fun error(message: String?, e: Throwable?) { Log.e(TAG, message, e) }
    @JvmStatic fun error(message: String?) { Log.e(TAG, message.toString()) }
    @JvmStatic fun logError(message: String?) { Log.e(TAG, message.toString()) }
    /**
     * The exception's own message serves as the log text.
     */
    @JvmStatic fun logError(e: Throwable?) { Log.e(TAG, e?.message, e) }
    @JvmStatic fun exception(tag: String?, message: String?, e: Throwable?) { Log.e(tag, message, e) }
    @JvmStatic fun logException(e: Throwable?) { Log.e(TAG, e?.message, e) }
    @JvmStatic fun logExceptionWithMessage(e: Throwable?, message: String?) { Log.e(TAG, message, e) }
    @JvmStatic fun report(e: Throwable?) { Log.e(TAG, e?.message, e) }
}
