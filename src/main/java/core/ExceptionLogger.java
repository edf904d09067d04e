/*
 * Writes exceptions at error level and messages at warning level to the Android log under one tag.
 */
package core;

import android.util.Log;

/** Logs caught exceptions and messages. */
public final class ExceptionLogger {

    private static final String TAG = "ExceptionLogger";

    private ExceptionLogger() {
    }

    public static void logException(Throwable e) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void log(Throwable e) {
        logException(e);
    }

    public static void logMessage(String message) {
        Log.w(TAG, message);
    }
}
