package com.prirero.android.notification.inapp.data

/** The colours of an in-app notification: its image's tint (empty: untinted), its texts' and its background's. */
class InAppNotificationStyle(
    val iconColor: String,
    val textColor: String,
    val backgroundColor: String
)
