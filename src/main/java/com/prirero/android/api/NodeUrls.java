package com.prirero.android.api;

import com.prirero.android.domain.data.model.PrireRoEvent;

import app.ApiUrls;

/**
 * The URLs of an event's node. The code reaches this class through o.ClassResolver (index 32)
 * and calls its static methods by name; each builds one endpoint from the node URL and event id.
 */
public final class NodeUrls {

    private NodeUrls() {
    }

    private static String event(String nodeUrl, String eid) {
        String node = nodeUrl == null ? "" : nodeUrl;
        while (node.endsWith("/")) node = node.substring(0, node.length() - 1);
        return node + "/events/" + eid;
    }

    private static String trimmed(String path) {
        return path == null ? "" : (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Joining the event with an activation code. */
    public static String IconCompatParcelizer(String nodeUrl, String eid) {
        return event(nodeUrl, eid) + "/join";
    }

    /** The event's API root; URL data sources add their path to it. */
    public static String AudioAttributesCompatParcelizer(String nodeUrl, String eid) {
        return event(nodeUrl, eid) + "/api/";
    }

    /** A resource of the event's API (a document, a conversation, a peer...). */
    public static String AudioAttributesCompatParcelizer(String nodeUrl, String eid, String path) {
        return AudioAttributesCompatParcelizer(nodeUrl, eid) + trimmed(path);
    }

    /** A file of one of the event's collections (media, attachments). */
    public static String AudioAttributesCompatParcelizer(String nodeUrl, String eid, String collection, String fileKey) {
        return AudioAttributesCompatParcelizer(nodeUrl, eid) + trimmed(collection) + "/" + trimmed(fileKey);
    }

    /** An app script of the event. */
    public static String RemoteActionCompatParcelizer(String nodeUrl, String eid, String jsPath) {
        return event(nodeUrl, eid) + "/appscripts/" + trimmed(jsPath);
    }

    /** An app script of the brand, outside any event. */
    public static String RemoteActionCompatParcelizer(String base, String path) {
        String root = base == null ? ApiUrls.getBaseUrl() : base;
        return (root.endsWith("/") ? root : root + "/") + "appscripts/" + trimmed(path);
    }

    /** Exchanging an invitation token. */
    public static String RemoteActionCompatParcelizer() {
        return ApiUrls.getBaseUrl() + "accounts/invitation-token";
    }

    /** Revoking this device's activation. */
    public static String AudioAttributesImplApi21Parcelizer(String nodeUrl, String eid) {
        return event(nodeUrl, eid) + "/revoke";
    }

    /** The app scripts run when the event loads, shows and hides. */
    public static String AudioAttributesImplBaseParcelizer(String nodeUrl, String eid) {
        return event(nodeUrl, eid) + "/appevents/load";
    }

    public static String AudioAttributesImplApi26Parcelizer(String nodeUrl, String eid) {
        return event(nodeUrl, eid) + "/appevents/show";
    }

    public static String write(String nodeUrl, String eid) {
        return event(nodeUrl, eid) + "/appevents/hide";
    }

    /** A new video call session. */
    public static String read(String nodeUrl, String eid) {
        return event(nodeUrl, eid) + "/videocalls";
    }

    /** The credentials of a video call session. */
    public static String MediaBrowserCompat$ItemReceiver(String nodeUrl, String eid) {
        return event(nodeUrl, eid) + "/videocalls/credentials";
    }

    /** The event's signal socket, on the root ApiUrls.getSignalsUrl() gives where that is set. */
    public static String write(PrireRoEvent event) {
        String url = event(event.getNodeUrl(), event.getEid()).replaceFirst("^http", "ws") + "/signals";
        String root = ApiUrls.getSignalsUrl();
        return root == null ? url : url.replaceFirst("^wss?://[^/]+", root);
    }

    /** The same endpoints for the active event, as RenderValues reads them. */
    public static String AudioAttributesCompatParcelizer(PrireRoEvent event) {
        return AudioAttributesCompatParcelizer(event.getNodeUrl(), event.getEid());
    }

    public static String IconCompatParcelizer(PrireRoEvent event) {
        return event(event.getNodeUrl(), event.getEid());
    }

    public static String RemoteActionCompatParcelizer(PrireRoEvent event) {
        return event(event.getNodeUrl(), event.getEid()) + "/db";
    }

    public static String read(PrireRoEvent event) {
        return read(event.getNodeUrl(), event.getEid());
    }
}
