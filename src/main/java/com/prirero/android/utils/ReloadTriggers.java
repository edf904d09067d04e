/*
 * Collects what reloads a target into two duplicate-free sets that keep insertion order, filled
 * from a reload_on map, from single adds or by merging another instance. The getters hand out the
 * live sets, so changes made through them reach this object.
 */
package com.prirero.android.utils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What reloads a screen or block: the ids of documents whose change reloads it ("docs" of a data
 * source's "reload_on") and the names of in-app notifications ("notifications").
 */
public class ReloadTriggers {

    private final Set<String> docIds = new LinkedHashSet<>();
    private final Set<String> notifications = new LinkedHashSet<>();

    public ReloadTriggers() {
    }

    /**
     * A null map leaves both sets empty, and so does a map without the two keys.
     */
    public ReloadTriggers(Map<String, Object> reloadOn) {
        if (reloadOn != null) {
            addStrings(docIds, reloadOn.get("docs"));
            addStrings(notifications, reloadOn.get("notifications"));
        }
    }

    /**
     * A collection adds the string form of each non-null element. Any other non-null value is
     * added as one string, so a lone id counts like a one-item list.
     */
    private static void addStrings(Set<String> into, Object values) {
        if (values instanceof Collection) {
            for (Object value : (Collection<?>) values) {
                if (value != null) into.add(value.toString());
            }
        } else if (values != null) {
            into.add(values.toString());
        }
    }

    public void addDocId(String docId) {
        if (docId != null) docIds.add(docId);
    }

    public void addNotification(String name) {
        if (name != null) notifications.add(name);
    }

    /**
     * A null other is ignored, and ids already present stay only once.
     */
    public void addAll(ReloadTriggers other) {
        if (other == null) return;
        docIds.addAll(other.docIds);
        notifications.addAll(other.notifications);
    }

    public Set<String> getDocIds() {
        return docIds;
    }

    public Set<String> getNotifications() {
        return notifications;
    }

    public boolean isEmpty() {
        return docIds.isEmpty() && notifications.isEmpty();
    }
}
