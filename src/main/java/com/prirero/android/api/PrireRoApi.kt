package com.prirero.android.api

/** Names of the event back end's documents. */
object PrireRoApi {

    /** Kinds of documents ("fp_type"); a local notification document carries its notifications under [notificationsKey]. */
    enum class FpType(val value: String, val notificationsKey: String) {
        LocalNotification("local_notification", "local_notifications")
    }
}
