package o

import com.prirero.android.services.gcm.content.NotificationContent

/**
 * A push handler for a typed push: it keeps the parsed content and launches its work on the hub's
 * scope with the hub's error handler as context.
 */
abstract class NotificationHandlerBase<D : NotificationContent.NotificationData>(
    @JvmField val notificationContent: NotificationContent<D>
) : BaseHub() {
    val context get() = exceptionHandler
}
