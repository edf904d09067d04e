package com.prirero.android.appreload;

import android.content.IntentFilter;

import com.prirero.android.appreload.intents.InAppNotificationIntent;
import com.prirero.android.utils.ReloadTriggers;

/**
 * Matches the reload intents of the given triggers: each document id and each notification name.
 */
public class AppReloadFilter extends IntentFilter {

    public AppReloadFilter(ReloadTriggers triggers) {
        for (String docId : triggers.getDocIds()) {
            addAction(BaseAppReloadReceiver.DOC_CHANGED_ACTION + docId);
        }
        for (String name : triggers.getNotifications()) {
            addAction(InAppNotificationIntent.ACTION_PREFIX + name);
        }
    }
}
