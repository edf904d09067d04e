/*
 * Sends camera-screen messages to Logger with "Camera" as the first argument; errors go straight
 * to Logger.logError.
 */
package common;

import o.Logger;

/** The camera screen's log. */
public final class CameraLog {
    private CameraLog() {
    }

    public static void log(Object message) {
        Logger.log("Camera", message);
    }

    public static void logError(Throwable e, String message) {
        Logger.logError(e, message);
    }
}
