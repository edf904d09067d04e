package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the back end's legal, branding and app-lock services (the back end can't be had):
 * legal requirements per brand (and event short code), the brand's legal documents for offline
 * use with an ETag that changes with their content, the event-list document link, branding trees,
 * and the app-lock reset requests it was sent. It answers from what was put in it.
 */
public final class LockLegalRoutes implements EventServer.RouteSet {

    private static final Map<EventServer, LockLegalRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The legal/branding/lock state of a running server. */
    public static LockLegalRoutes of(EventServer server) {
        return BY_SERVER.get(server);
    }

    private final Map<String, List<Map<String, Object>>> requirements = new HashMap<>();
    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, String> eventListUrls = new HashMap<>();
    private final Map<String, Map<String, Object>> brandings = new HashMap<>();
    /** Every reset request received: the user id of the path and the body. */
    public final List<Map<String, Object>> lockResets = Collections.synchronizedList(new ArrayList<>());
    /** How many times the documents were sent in full (not as "not modified"). */
    public int documentsSent;

    /** shortCode null: the brand's own requirements. */
    public synchronized void putRequirements(String brand, String shortCode, List<Map<String, Object>> list) {
        requirements.put(shortCode == null ? brand : brand + "/" + shortCode, list);
    }

    /** links: document url -> (language -> html); pdfs: language -> pdf url. */
    public synchronized void putDocuments(String brand, Map<String, Map<String, String>> links, Map<String, String> pdfs) {
        Map<String, Object> container = new LinkedHashMap<>();
        container.put("list_of_links", links);
        container.put("list_of_pdf", pdfs);
        documents.put(brand, container);
    }

    public synchronized void putEventListUrl(String brand, String url) {
        eventListUrls.put(brand, url);
    }

    public synchronized void putBranding(String brand, Map<String, Object> tree) {
        brandings.put(brand, tree);
    }

    @Override
    public void register(EventServer server) {
        BY_SERVER.put(server, this);
        server.addRoute("GET", "legal/requirements/{brand}", call -> requirements(call.param("brand")));
        server.addRoute("GET", "legal/requirements/{brand}/{shortCode}",
                call -> requirements(call.param("brand") + "/" + call.param("shortCode")));
        server.addRoute("GET", "legal/documents/{brand}/cache-all", call -> {
            Map<String, Object> container;
            synchronized (this) {
                container = documents.get(call.param("brand"));
            }
            if (container == null) return EventServer.Reply.error(404, "No documents for " + call.param("brand"), 404);
            String etag = etag(server.mapper.writeValueAsBytes(container));
            if (etag.equals(call.header("If-None-Match"))) {
                return new EventServer.Reply(304, null).header("ETag", etag);
            }
            synchronized (this) {
                documentsSent++;
            }
            return EventServer.Reply.ok(container).header("ETag", etag);
        });
        server.addRoute("GET", "legal/documents/{brand}/event-list", call -> {
            String url;
            synchronized (this) {
                url = eventListUrls.get(call.param("brand"));
            }
            if (url == null) return EventServer.Reply.error(404, "No event-list document for " + call.param("brand"), 404);
            return EventServer.Reply.ok(Collections.singletonMap("url", url));
        });
        server.addRoute("POST", "app-lock/{userId}/reset", call -> {
            Object token = call.body.get("token");
            if (!(token instanceof String) || ((String) token).isEmpty()) {
                return EventServer.Reply.error(400, "token is required", 400);
            }
            Map<String, Object> reset = new LinkedHashMap<>(call.body);
            reset.put("userId", call.param("userId"));
            lockResets.add(reset);
            return EventServer.Reply.ok(Collections.singletonMap("ok", true));
        });
        server.addRoute("GET", "branding/{brand}", call -> {
            Map<String, Object> tree;
            synchronized (this) {
                tree = brandings.get(call.param("brand"));
            }
            if (tree == null) return EventServer.Reply.error(404, "No branding " + call.param("brand"), 404);
            return EventServer.Reply.ok(tree);
        });
    }

    private synchronized EventServer.Reply requirements(String key) {
        List<Map<String, Object>> list = requirements.get(key);
        if (list == null || list.isEmpty()) return EventServer.Reply.error(404, "No legal requirements for " + key, 404);
        return EventServer.Reply.ok(Collections.singletonMap("legal_requirements", list));
    }

    private static String etag(byte[] content) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(content);
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < 8; i++) sb.append(String.format("%02x", digest[i]));
        return sb.append('"').toString();
    }
}
