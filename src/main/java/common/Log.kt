package common

/** Error logging with a switch callers check before extra reporting. */
object Log {
    private const val TAG = "PrireRo"

    @JvmStatic fun error(tag: String?, message: String?, e: Throwable?) {
        android.util.Log.e(tag, message, e)
    }

    @JvmStatic fun isErrorEnabled(): Boolean = android.util.Log.isLoggable(TAG, android.util.Log.ERROR)
}
