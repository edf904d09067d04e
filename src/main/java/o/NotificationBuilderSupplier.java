/*
 * Supplies a fresh Notification.Builder on each call, for example as a lambda.
 */
package o;

import android.app.Notification;

@FunctionalInterface
public interface NotificationBuilderSupplier {
    Notification.Builder createBuilder();
}
