/*
 * Supplies a three-minute timeout, 180000 milliseconds, and a shared error handler that discards
 * every exception it receives.
 */
package o;

import java.util.concurrent.TimeUnit;

public final class TimeoutConfig {
    public static final long TIMEOUT = TimeUnit.MINUTES.toMillis(3);

    public static final class IgnoreErrorHandler implements ErrorHandler {
        public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

        private IgnoreErrorHandler() {
        }

        @Override
        public final void handle(Exception e) {
        }
    }
}
