/*
 * Routes reload intents either straight to the handlers or into buffers that are drained when a
 * delay ends. handleReloadIntent sorts each intent into a document change, an in-app notification
 * or a plain notice. When no delay is needed it delivers the intent at once; otherwise it buffers
 * it and issues a delay. onDelayFinished then delivers everything buffered in one batch and
 * empties the buffers. Both paths finish by calling markUpdateAsDone.
 */
package app;

import android.content.Intent;

import o.DelayedUpdateReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class DocumentReloadHandler extends DelayedUpdateReceiver {
    /**
     * Holds buffered changed-document properties in arrival order until onDelayFinished.
     */
    LinkedList<HashMap<String, Object>> receivedDelayedChanges = new LinkedList<>();

    /**
     * Holds buffered notification payloads grouped by notification name, each name keeping its
     * payloads in arrival order.
     */
    Map<String, ArrayList<HashMap<String, Object>>> receivedDelayedNoticesData =
            new HashMap<String, ArrayList<HashMap<String, Object>>>();

    @Override
    public void handleReloadIntent(Intent intent) {

        boolean isDocumentChanged = isDocumentChanged(intent);
        boolean isInAppNotification = isInAppNotificationFired(intent);

        // Deliver the update right now unless it should be delayed
        if (!shouldDelayUpdate()) {
            if (isDocumentChanged) {
                onDocumentChanged(Collections.singletonList(getChangedDocument(intent)));
            } else if (isInAppNotification) {
                // Even a single immediate notification is wrapped in the same name-to-list map
                // shape used for delayed batches.
                Map<String, ArrayList<HashMap<String, Object>>> noticesImmutable = new HashMap<>();
                ArrayList<HashMap<String, Object>> elements = new ArrayList<>();
                elements.add(getInAppNotificationData(intent));
                noticesImmutable.put(getInAppNotificationName(intent), elements);
                onNotificationData(Collections.unmodifiableMap(noticesImmutable));
            } else {
                onNotify();
            }

            markUpdateAsDone();
        } else {
            // delay data update
            if (isDocumentChanged) {
                receivedDelayedChanges.add(getChangedDocument(intent));
            } else if (isInAppNotification) {
                ArrayList<HashMap<String, Object>> notice = receivedDelayedNoticesData
                        .get(getInAppNotificationName(intent));
                if (notice == null) {
                    notice = new ArrayList<HashMap<String, Object>>();
                    receivedDelayedNoticesData.put(getInAppNotificationName(intent),
                            notice);
                }
                notice.add(getInAppNotificationData(intent));
            }

            // A plain notice adds nothing to the buffers; if nothing else arrives before the delay
            // ends, onDelayFinished falls back to onNotify.
            issueUpdateDelay();
        }
    }

    @Override
    public void onDelayFinished() {
        boolean hasDocumentChanges = !receivedDelayedChanges.isEmpty();
        boolean hasNotifications = !receivedDelayedNoticesData.isEmpty();
        if (!hasDocumentChanges && !hasNotifications) {
            onNotify();
        } else {
            if (hasDocumentChanges) {
                // The handlers receive copies, so the clear calls below do not empty the
                // collections they were given.
                onDocumentChanged(Collections.unmodifiableList(new LinkedList<>(receivedDelayedChanges)));
            }
            if (hasNotifications) {
                onNotificationData(Collections.unmodifiableMap(new HashMap<>(receivedDelayedNoticesData)));
            }
        }
        receivedDelayedChanges.clear();
        receivedDelayedNoticesData.clear();

        markUpdateAsDone();
    }

    /**
     * An optional hook; the default ignores notification data.
     */
    protected void onNotificationData(Map<String, ArrayList<HashMap<String, Object>>> noticeData) {
        // Do Nothing
    }

    protected abstract void onNotify();

    protected abstract void onDocumentChanged(List<HashMap<String, Object>> documentProperties);
}
