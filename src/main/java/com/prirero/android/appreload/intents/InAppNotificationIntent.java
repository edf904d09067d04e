package com.prirero.android.appreload.intents;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * A named in-app notification with its data, sent through the local broadcast manager to the
 * receivers whose reload triggers list the name.
 */
public class InAppNotificationIntent extends Intent {

    public static final String ACTION_PREFIX = "com.prirero.android.appreload.NOTIFICATION:";
    public static final String EXTRA_NAME = "com.prirero.android.appreload.NOTIFICATION_NAME";
    public static final String EXTRA_DATA = "com.prirero.android.appreload.NOTIFICATION_DATA";

    public InAppNotificationIntent(String name, Map<String, Object> data) {
        super(ACTION_PREFIX + name);
        putExtra(EXTRA_NAME, name);
        putExtra(EXTRA_DATA, data == null ? new HashMap<String, Object>() : new HashMap<>(data));
    }
}
