package o;

import android.content.Intent;

import com.prirero.android.appreload.BaseAppReloadReceiver;

import java.util.HashMap;

/**
 * Understands the API for receiving reload app intents.
 */
public abstract class DocumentReloadReceiver extends BaseAppReloadReceiver {

    /**
     * Responds to a reload intent in one of 4 ways:
     * + With a changed document: by passing its data to onDocumentChanged
     * + With an in-app notification: by passing its name and data to onNotificationData
     * + With a web view notification: by passing its name and data to onNotificationData
     * + Otherwise: by calling onNotify
     */
    @Override
    public void handleReloadIntent(Intent intent) {
        if (isDocumentChanged(intent)) {
            onDocumentChanged(getChangedDocument(intent));
        } else if (isInAppNotificationFired(intent)) {
            onNotificationData(getInAppNotificationName(intent), getInAppNotificationData(intent));
        } else if (isWebViewNotificationFired(intent)) {
            onNotificationData(getInAppNotificationName(intent), getWebViewNotificationData(intent));
        } else {
            onNotify();
        }
    }

    /**
     * Called with the data of the changed document.
     */
    protected abstract void onDocumentChanged(HashMap<String, Object> changedDocumentData);

    /**
     * Override if you need to handle in-app or web view notifications.
     */
    protected void onNotificationData(String notificationName, HashMap<String, Object> modalData) {

    }

    /**
     * Called when the reload intent carries no changed document or notification.
     */
    protected abstract void onNotify();
}
