/*
 * Static wrappers over Android's Log.e; the two exception helpers log under the fixed tag
 * LogUtils, while error takes the caller's tag.
 */
package app;

import android.util.Log;

/**
 * Static logging used by MustacheHelper and ImageLoader.
 */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(Throwable throwable) {
        // A null exception message is logged as the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logError(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }
}
