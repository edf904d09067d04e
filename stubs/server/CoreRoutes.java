package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The event server stand-in's core endpoints, in the URL scheme of com.prirero.android.api.NodeUrls
 * and app.ApiUrls: activation by short code, joining an event, the event's documents (_id/_rev) and
 * its app-script data sources (rows with paging, search and filters).
 */
public final class CoreRoutes implements EventServer.RouteSet {

    static final String AUTH_HEADER = "X-PrireRo-Auth";

    @Override
    public void register(EventServer server) {
        ServerState state = server.state;

        // The node of the event whose short code this is.
        server.addRoute("GET", "/activation/{shortCode}", call -> {
            ServerState.Event event = state.eventByShortCode(call.param("shortCode"));
            if (event == null) return EventServer.Reply.error(404, "Unknown activation code", 2100);
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("node_url", server.nodeUrl());
            node.put("eid", event.eid);
            node.put("stage", event.data.getOrDefault("stage", "production"));
            return EventServer.Reply.ok(node);
        });

        // Joining: the person whose code was sent gets a key and the event as the app stores it.
        server.addRoute("POST", "/node/events/{eid}/join", call -> {
            ServerState.Event event = state.events.get(call.param("eid"));
            if (event == null) return EventServer.Reply.error(404, "Unknown event", 2100);
            Map<String, Object> person = state.personByCode(event, (String) call.body.get("code"));
            if (person == null) return EventServer.Reply.error(403, "Invalid activation code", 2100);
            // An event sign-in also names one of the person's fields (pax_field, e.g. email) and its value.
            Object paxField = call.body.get("pax_field");
            if (paxField != null && !String.valueOf(call.body.get("pax_value")).equalsIgnoreCase(String.valueOf(person.get(paxField))))
                return EventServer.Reply.error(403, "Wrong information", 2105);
            String pid = (String) person.get("_id");
            // The event's legal requirements the person agreed to in the app.
            person.put("agreed_requirements", call.body.get("event_legal_requirements_ids"));
            Map<String, Object> joined = new LinkedHashMap<>();
            joined.put("eid", event.eid);
            joined.put("pid", pid);
            joined.put("appEIDPID", event.eid + "_" + pid);
            joined.put("actCode", call.body.get("code"));
            joined.put("authKey", state.newSession(event.eid, pid));
            joined.put("languages", event.data.get("languages"));
            joined.put("eventDescription", event.data.get("description"));
            joined.put("eventSettings", event.data.get("settings"));
            joined.put("eventConfig", event.data.get("config"));
            joined.put("timeZoneName", event.data.get("timezone"));
            joined.put("stage", event.data.getOrDefault("stage", "production"));
            // A locked event's lock (its code type, length, attempts, fingerprint), which the app asks for on its return.
            joined.put("eventLock", event.data.get("event_lock"));
            Map<String, Object> user = new LinkedHashMap<>(person);
            user.remove("code");
            joined.put("user", user);
            return EventServer.Reply.ok(joined);
        });

        // A document of the event.
        server.addRoute("GET", "/node/events/{eid}/api/{docId}", call -> {
            EventServer.Reply refused = refuse(state, call);
            if (refused != null) return refused;
            Map<String, Object> doc = state.events.get(call.param("eid")).documents.get(call.param("docId"));
            return doc == null ? EventServer.Reply.error(404, "missing", 404) : EventServer.Reply.ok(doc);
        });

        // Writing a document: the sent _rev must be the current one; the answer gives the new one.
        server.addRoute("PUT", "/node/events/{eid}/api/{docId}", call -> {
            EventServer.Reply refused = refuse(state, call);
            if (refused != null) return refused;
            Map<String, Map<String, Object>> docs = state.events.get(call.param("eid")).documents;
            Map<String, Object> current = docs.get(call.param("docId"));
            String rev = current == null ? null : (String) current.get("_rev");
            if (rev != null && !rev.equals(call.body.get("_rev"))) return EventServer.Reply.error(409, "Document update conflict", 409);
            int generation = rev == null ? 1 : Integer.parseInt(rev.substring(0, rev.indexOf('-'))) + 1;
            Map<String, Object> doc = new LinkedHashMap<>(call.body);
            doc.put("_id", call.param("docId"));
            doc.put("_rev", generation + "-" + Integer.toHexString(call.body.hashCode()));
            docs.put(call.param("docId"), doc);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ok", true);
            answer.put("id", doc.get("_id"));
            answer.put("rev", doc.get("_rev"));
            return EventServer.Reply.ok(answer);
        });

        registerAppEvents(server);

        // App-script data source "rows/<collection>": params page, page_size, search, filters.
        server.addRoute("POST", "/node/events/{eid}/appscripts/rows/{collection}", call -> {
            EventServer.Reply refused = refuse(state, call);
            if (refused != null) return refused;
            List<Map<String, Object>> rows = state.events.get(call.param("eid")).collections.get(call.param("collection"));
            if (rows == null) return EventServer.Reply.error(404, "No such data source", 404);
            Map<String, Object> response = new LinkedHashMap<>();
            response.putAll(page(filter(rows, call.body), call.body));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("response", response);
            return EventServer.Reply.ok(answer);
        });
    }

    @SuppressWarnings("unchecked")
    static void registerAppEvents(EventServer server) {
        ServerState state = server.state;
        // The app scripts of an event phase (load, show, hide): each script's answer under its name,
        // keeping the events meant for the asking platform.
        server.addRoute("GET", "/node/events/{eid}/appevents/{phase}", call -> {
            EventServer.Reply refused = refuse(state, call);
            if (refused != null) return refused;
            Map<String, Object> config = (Map<String, Object>) state.events.get(call.param("eid")).data.get("config");
            Map<String, Object> phases = config == null ? null : (Map<String, Object>) config.get("app_events");
            List<Map<String, Object>> scripts = phases == null ? null : (List<Map<String, Object>>) phases.get(call.param("phase"));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (scripts != null) {
                for (Map<String, Object> script : scripts) {
                    List<Map<String, Object>> events = new ArrayList<>();
                    for (Map<String, Object> event : (List<Map<String, Object>>) script.get("events")) {
                        Object platform = event.get("platform");
                        if (platform == null || platform.equals(call.query.get("platform"))) events.add(event);
                    }
                    Map<String, Object> response = new LinkedHashMap<>();
                    response.put("events", events);
                    answer.put((String) script.get("name"), response);
                }
            }
            return EventServer.Reply.ok(answer);
        });

        // Revoking an activation: the key stops opening the node.
        server.addRoute("POST", "/node/events/{eid}/revoke", call -> {
            EventServer.Reply refused = refuse(state, call);
            if (refused != null) return refused;
            state.sessions.remove(call.header(AUTH_HEADER));
            return EventServer.Reply.ok(java.util.Collections.singletonMap("ok", true));
        });
    }

    /** Requests to an event's node must carry a key given at join for that event. */
    static EventServer.Reply refuse(ServerState state, EventServer.Call call) {
        if (!state.events.containsKey(call.param("eid"))) return EventServer.Reply.error(404, "Unknown event", 404);
        if (state.session(call.header(AUTH_HEADER), call.param("eid")) == null) {
            return EventServer.Reply.error(401, "Not activated", 401);
        }
        return null;
    }

    /** Stores this record, with the asking participant's pid, in the event's collection of this name, and hands it back. */
    static Map<String, Object> record(ServerState state, EventServer.Call call, String collection, Map<String, Object> record) {
        ServerState.Event event = state.events.get(call.param("eid"));
        record.put("pid", state.session(call.header(AUTH_HEADER), event.eid).pid);
        event.collections.computeIfAbsent(collection, k -> new ArrayList<>()).add(record);
        return record;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Map<String, Object> params) {
        String search = params.get("search") == null ? "" : params.get("search").toString().toLowerCase(Locale.ROOT);
        Map<String, Object> filters = params.get("filters") instanceof Map ? (Map<String, Object>) params.get("filters") : null;
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            boolean matches = search.isEmpty();
            for (Object value : row.values()) {
                if (!matches && value instanceof String && ((String) value).toLowerCase(Locale.ROOT).contains(search)) matches = true;
            }
            if (matches && filters != null) {
                for (Map.Entry<String, Object> entry : filters.entrySet()) {
                    Object wanted = entry.getValue();
                    Object actual = row.get(entry.getKey());
                    boolean ok = wanted instanceof List ? ((List<Object>) wanted).contains(actual) : String.valueOf(wanted).equals(String.valueOf(actual));
                    if (!ok) matches = false;
                }
            }
            if (matches) result.add(row);
        }
        return result;
    }

    static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, Object> params) {
        int size = params.get("page_size") instanceof Number ? ((Number) params.get("page_size")).intValue() : 20;
        int page = params.get("page") instanceof Number ? ((Number) params.get("page")).intValue() : 0;
        int from = Math.min(rows.size(), page * size);
        int to = Math.min(rows.size(), from + size);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("rows", new ArrayList<>(rows.subList(from, to)));
        result.put("total", rows.size());
        result.put("next_page", to < rows.size() ? page + 1 : null);
        return result;
    }
}
