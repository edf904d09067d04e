package o

import android.os.Bundle

/**
 * Is used for all (yet to be) unknown PushNotifications.
 */
class UnknownNotification private constructor(notificationBundle: Bundle,
                                              private val notification: String) :
        BaseHub() {

    override fun handle() {
        Logger.warn("Unknown notification type. GCM data: $notification")
    }

    /**
     * The bundle's text is captured once here and logged as-is by report.
     */
    constructor(notification: Bundle) : this(notification, notification.toString()) {}

}
