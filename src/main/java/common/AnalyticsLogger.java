package common;

import o.Logger;

/** The analytics part's log. */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    public static void log(String message) {
        Logger.log("Analytics", message);
    }

    public static void logException(Throwable e) {
        Logger.logException(e, "Analytics");
    }
}
