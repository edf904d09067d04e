package core;

import android.util.Log;

/** Tagged logging used by the template helpers. */
public final class TaggedLogger {

    private TaggedLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
