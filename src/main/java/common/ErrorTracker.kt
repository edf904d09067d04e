package common

import android.util.Log

/** Reports a coded error: the code and its message go to the error log. */
object ErrorTracker {
    private const val TAG = "ErrorTracker"

    @JvmStatic fun report(code: Int, message: String?) {
        Log.e(TAG, "[$code] $message")
    }
}
