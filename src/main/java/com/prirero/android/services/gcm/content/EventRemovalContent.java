package com.prirero.android.services.gcm.content;

/** A push telling the app that an installed event was removed; the target event is all it carries. */
public class EventRemovalContent extends NotificationContent<NotificationContent.NotificationData> {
}
