/*
 * Holds one eagerly created logger tagged "FirebaseCrashlytics" with level 4; its public logLevel
 * is shared by every caller.
 */
package o;

public final class CrashlyticsLogger {
    private static CrashlyticsLogger instance = new CrashlyticsLogger("FirebaseCrashlytics");
    public final String tag;
    public int logLevel;

    private CrashlyticsLogger(String debugTag) {
        this.tag = debugTag;
        this.logLevel = 4;
    }

    public static CrashlyticsLogger getInstance() {
        return instance;
    }
}
