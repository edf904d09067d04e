package com.prirero.android.services.gcm.content;

/** A push of a type the app does not know, or one that could not be read. */
public class UndefinedNotificationContent extends NotificationContent<NotificationContent.NotificationData> {
}
