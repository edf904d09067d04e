/*
 * Posts an in-app notification from the "name" and "data" parameters. It broadcasts an
 * InAppNotificationIntent through the app-wide LocalBroadcastManager and also displays the
 * notification data directly.
 */
package com.prirero.android.functions;

import o.App;
import o.InAppNotificationDisplay;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.appreload.intents.InAppNotificationIntent;

import java.util.LinkedHashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class PostInAppNotificationFunction extends UIPrireRoFunction {

    private static final String TAG = PostInAppNotificationFunction.class.getSimpleName();

    @Override
    public void execute(Fragment fragment) {
        InAppNotificationParams parameters = getParameters(PostInAppNotificationFunction.InAppNotificationParams.class);
        // Without parameters the call ends before anything is broadcast or shown.
        if (parameters == null) {
            return;
        }

        String name = parameters.getName();
        LinkedHashMap<String, Object> notificationData = parameters.getNotificationData();

        // The broadcast reaches only receivers registered with the local broadcast manager in this
        // process, and the direct display runs right after whether or not any receiver exists.
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(new InAppNotificationIntent(name, notificationData));
        InAppNotificationDisplay.show(notificationData);
    }


    /**
     * Jackson target, where "name" names the notification and "data" carries its payload in
     * insertion order.
     */
    public static class InAppNotificationParams {
        @JsonProperty("name")
        String name;

        @JsonProperty("data")
        LinkedHashMap<String, Object> notificationData;

        public String getName() {
            return name;
        }

        public LinkedHashMap<String, Object> getNotificationData() {
            return notificationData;
        }
    }
}
