/*
 * Builds and decodes the local reload broadcasts. documentChangedIntent puts a changed document
 * under an action that carries its id, and onReceive hands every intent to the subclass's
 * handleReloadIntent. The subclass tells the kinds apart with the is… checks and reads their
 * payloads with the get… helpers, each of which gives an empty map when the extra is missing or
 * not a HashMap.
 */
package com.prirero.android.appreload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirero.android.appreload.intents.InAppNotificationIntent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Receives the reload intents an AppReloadFilter lets through: a changed document, an in-app
 * notification, a web view notification or a plain reload.
 */
public abstract class BaseAppReloadReceiver extends BroadcastReceiver {

    /** Action prefix of a changed-document intent; the document id follows. */
    public static final String DOC_CHANGED_ACTION = "com.prirero.android.appreload.DOC_CHANGED:";
    /**
     * Key of the document map inside a changed-document intent.
     */
    public static final String EXTRA_CHANGED_DOC = "com.prirero.android.appreload.CHANGED_DOC";
    /**
     * Matched as an exact action, unlike the two prefixed kinds.
     */
    public static final String WEB_VIEW_NOTIFY_ACTION = "webview:notify";
    public static final String EXTRA_WEB_VIEW_DATA = "webview:data";

    public static Intent documentChangedIntent(String docId, HashMap<String, Object> document) {
        Intent intent = new Intent(DOC_CHANGED_ACTION + docId);
        intent.putExtra(EXTRA_CHANGED_DOC, document);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReloadIntent(intent);
    }

    public abstract void handleReloadIntent(Intent intent);

    protected boolean isDocumentChanged(Intent intent) {
        // Matched by prefix because the action ends with the document id, e.g. DOC_CHANGED_ACTION
        // + "agenda" matches.
        return intent.getAction() != null && intent.getAction().startsWith(DOC_CHANGED_ACTION);
    }

    @SuppressWarnings("unchecked")
    protected HashMap<String, Object> getChangedDocument(Intent intent) {
        Serializable doc = intent.getSerializableExtra(EXTRA_CHANGED_DOC);
        // A missing extra reads as null, which fails instanceof, so callers get an empty map and
        // never null.
        return doc instanceof HashMap ? (HashMap<String, Object>) doc : new HashMap<>();
    }

    protected boolean isInAppNotificationFired(Intent intent) {
        return intent.getAction() != null && intent.getAction().startsWith(InAppNotificationIntent.ACTION_PREFIX);
    }

    protected boolean isWebViewNotificationFired(Intent intent) {
        return WEB_VIEW_NOTIFY_ACTION.equals(intent.getAction());
    }

    protected String getInAppNotificationName(Intent intent) {
        // Null when the intent carries no name.
        return intent.getStringExtra(InAppNotificationIntent.EXTRA_NAME);
    }

    @SuppressWarnings("unchecked")
    protected HashMap<String, Object> getInAppNotificationData(Intent intent) {
        Serializable data = intent.getSerializableExtra(InAppNotificationIntent.EXTRA_DATA);
        return data instanceof HashMap ? (HashMap<String, Object>) data : new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    protected HashMap<String, Object> getWebViewNotificationData(Intent intent) {
        Serializable data = intent.getSerializableExtra(EXTRA_WEB_VIEW_DATA);
        return data instanceof HashMap ? (HashMap<String, Object>) data : new HashMap<>();
    }
}
