/*
 * Builds and posts status-bar notifications that open PrireRoActivity when tapped, and runs app
 * scripts. show() passes a MessageInfo to the private buildNotification, which packs event data
 * into the tap intent and tags the notification as a message. It then hands the result to
 * postNotification, which picks the id and makes sure the channel exists.
 * cancelMessageNotifications later removes only the tagged notifications. The public static
 * buildNotification holds the shared setup: content, tap intent and per-priority sound or
 * vibration.
 */
package com.prirero.android.helpers;

import o.App;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.TargetEventInfo;
import com.prirero.android.services.gcm.content.MessageInfo;
import com.prirero.copaa17.R;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import core.ExceptionLogger;
import o.Injection;
import core.Logger;

/**
 * Android specific notification helper
 */

public final class NotificationHelper {

    private static String TAG = NotificationHelper.class.getSimpleName();

    /**
     * Extras key that marks message notifications; cancelMessageNotifications cancels only those
     * carrying it as true.
     */
    private static final String MESSAGE_NOTIFICATION = "NotificationHelper#message";

    /**
     * Wraps the platform priority constants; in buildNotification, MAX also adds the default sound
     * and HIGH adds a vibration.
     */
    public enum Priority {
        MAX(Notification.PRIORITY_MAX),
        HIGH(Notification.PRIORITY_HIGH),
        DEFAULT(Notification.PRIORITY_DEFAULT),
        LOW(Notification.PRIORITY_LOW);

        final int value;

        Priority(int value) {
            this.value = value;
        }
    }

    /**
     * INSTANCE is created once, when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();

        public static NotificationHelper getInstance() {
            return INSTANCE;
        }
    }

    private NotificationHelper() {
    }

    /**
     * A non-empty key gives a stable id, so showing again with the same key replaces the earlier
     * notification; a null message posts nothing.
     */
    public void show(String key, MessageInfo message, AppScriptInfo appScript, TargetEventInfo targetEventInfo) {
        if (message == null) {
            Logger.logError(TAG, "Message is required for notification.", new IllegalArgumentException("Message is null"));
            return;
        }

        final NotificationCompat.Builder builder = buildNotification(message, appScript, targetEventInfo);

        // Construct a new notification
        final Notification notification = builder.build();

        postNotification(TextUtils.isEmpty(key) ? null : key.hashCode(), notification);
    }

    public static void postNotification(final Integer key, Notification notification) {
        if (notification == null) {
            return;
        }

        // Without a key the id is the current time in whole seconds: 5,999 ms gives 5, and two
        // keyless posts in the same second share an id, so the second replaces the first.
        Integer notificationId = key;
        if (notificationId == null) {
            notificationId = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }

        NotificationManager notificationManager = (NotificationManager) App.instance
            .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. The channel id doubles as its name, and re-creating
        // an existing channel keeps its importance, so this can run on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                notification.getChannelId(), notification.getChannelId(),
                NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationId, notification);
    }

    private NotificationCompat.Builder buildNotification(MessageInfo message,
                                                         AppScriptInfo appScript, TargetEventInfo targetEventInfo) {
        Bundle notificationData = null;

        // Event data reaches the tap intent only with a targetEventInfo; otherwise the activity
        // gets just the action.
        if (targetEventInfo != null) {
            notificationData = new Bundle();
            notificationData.putString("event_id", targetEventInfo.getEventId());
            notificationData.putString("person_id", targetEventInfo.getPersonId());
            notificationData.putSerializable("app_script", appScript);
            notificationData.putSerializable("message_info", message);
        }

        NotificationCompat.Builder builder = buildNotification(Priority.HIGH, message.getTitle(), message.getBody(), notificationData);
        // Marks it as a message notification, for cancelMessageNotifications
        Bundle extras = new Bundle();
        extras.putBoolean(MESSAGE_NOTIFICATION, true);
        builder.addExtras(extras);
        return builder;
    }

    /**
     * Removes the message notifications still shown, e.g. when the user opens the conversations.
     */
    public static void cancelMessageNotifications() {
        NotificationManager notificationManager = (NotificationManager) App.instance
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the tag and id each notification was posted with, and leaves untagged ones in
        // place.
        for (StatusBarNotification shown : notificationManager.getActiveNotifications()) {
            if (shown.getNotification().extras.getBoolean(MESSAGE_NOTIFICATION, false)) {
                notificationManager.cancel(shown.getTag(), shown.getId());
            }
        }
    }

    /**
     * Builders from here lack the message tag unless the caller adds it, as the private
     * buildNotification does.
     */
    public static NotificationCompat.Builder buildNotification(Priority priority, String title, String body, Bundle notificationData) {
        final App application = App.instance;

        // Create intent for system tray notification
        final Intent intent = new Intent(application, PrireRoActivity.class);
        intent.setAction("com.prirero.android.notification");

        if (notificationData != null) {
            intent.putExtras(notificationData);
        }

        // If PrireRoActivity is already on top, it is reused and gets this intent through
        // onNewIntent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A random request code keeps each PendingIntent separate, so a new notification doesn't
        // replace the extras of an older one's intent; FLAG_CANCEL_CURRENT only acts when two
        // codes collide.
        PendingIntent pendingIntent = PendingIntent.getActivity(application,
            new Random().nextInt(Integer.MAX_VALUE), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Construct notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, App.instance.getDefaultChannelId())
                .setAutoCancel(true)    // Automatically removes notification when user taps on it
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.android_notification_icon_prirero)
                .setTicker(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setChannelId(App.instance.getDefaultChannelId())
                .setWhen(System.currentTimeMillis());

        // From Android O the channel importance governs instead, so this value only affects older
        // versions.
        builder.setPriority(priority.value);
        switch (priority) {
            case MAX:
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                break;
            case HIGH:
                // Milliseconds: wait 200, vibrate 200, pause 200, vibrate 200.
                builder.setVibrate(new long[]{200, 200, 200, 200});
                break;
            default:
                break;
        }

        return builder;
    }

    /**
     * Adds the key and value to the script's own params only when both are non-null, then runs it.
     * A null script throws, while executor failures are logged and swallowed.
     */
    public static void executeScript(final AppScriptInfo appScript, String key, Object value) {
        if (appScript == null) {
            throw new RuntimeException();
        }

        if (key != null && value != null) {
            appScript.getParams().put(key, value);
        }

        try {
            Injection.INSTANCE.getAppScriptsExecutor().executeAppScript(appScript);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }
}
