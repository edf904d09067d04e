package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event's app scripts behind the scanner, the step counter and the scheduled notifications
 * (part of the event server stand-in), at POST /node/events/{eid}/appscripts/{area}/{name},
 * answered as {response}:
 * - scanner/scan {data}: the scanned text names a person of the event (their _id); the answer is
 *   the scan result sheet with that person's card. Any other text is refused (404).
 * - steps/{name} {steps, from, to} or a list of them: kept in the event's "step_reports" collection
 *   with the reporting person; the answer is how many reports the event now holds.
 * - notifications/get-all-notifications {includeFutureNotifications}: the event's "notifications"
 *   collection entries for the caller (no "pid", or the caller's), the future ones only when asked.
 * - signals/{name} {...}: a script the signal socket runs (on reconnecting): kept in the event's
 *   "signal_scripts" collection with its name and the caller; the answer is how many the event holds.
 * And the brand's POST push-tokens {token, eid, pid, platform}: a device's push token for a person
 * of an event, kept in that event's "push_tokens" collection; the answer is its pushTokenId.
 * And the device status document (POST .../api//log/app/status {platform, device, device_id, app_version,
 * os_version, system_locale}), kept with its sender in the event's "device_status" collection.
 */
public final class DeviceRoutes implements EventServer.RouteSet {

    @Override
    public void register(EventServer server) {
        ServerState state = server.state;
        for (String area : new String[]{"scanner", "steps", "notifications", "signals"}) {
            server.addRoute("POST", "/node/events/{eid}/appscripts/" + area + "/{name}", call -> {
                synchronized (state) {
                    EventServer.Reply refused = CoreRoutes.refuse(state, call);
                    if (refused != null) return refused;
                    ServerState.Event event = state.events.get(call.param("eid"));
                    String pid = state.session(call.header(CoreRoutes.AUTH_HEADER), event.eid).pid;
                    String script = area + "/" + call.param("name");
                    Object response;
                    if (script.equals("scanner/scan")) {
                        Map<String, Object> person = event.person(String.valueOf(call.body.get("data")));
                        if (person == null) return EventServer.Reply.error(404, "Unknown code", 404);
                        response = scanResult(person);
                    } else if (area.equals("steps")) {
                        List<Map<String, Object>> reports = event.collections.computeIfAbsent("step_reports", k -> new ArrayList<>());
                        Map<String, Object> report = new LinkedHashMap<>(call.body);
                        report.put("pid", pid);
                        reports.add(report);
                        response = reports.size();
                    } else if (area.equals("signals")) {
                        List<Map<String, Object>> runs = event.collections.computeIfAbsent("signal_scripts", k -> new ArrayList<>());
                        Map<String, Object> run = new LinkedHashMap<>(call.body);
                        run.put("script", call.param("name"));
                        run.put("pid", pid);
                        runs.add(run);
                        response = runs.size();
                    } else if (script.equals("notifications/get-all-notifications")) {
                        response = notificationsFor(event, pid, Boolean.TRUE.equals(call.body.get("includeFutureNotifications")));
                    } else {
                        return EventServer.Reply.error(404, "Unknown script " + script, 404);
                    }
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("response", response);
                    return EventServer.Reply.ok(answer);
                }
            });
        }
        server.addRoute("POST", "push-tokens", call -> registerPushToken(state, call));
        // The app adds the status path to the event's API root, which ends with a slash: the path holds an empty segment.
        server.addRoute("POST", "/node/events/{eid}/api//log/app/status", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            CoreRoutes.record(state, call, "device_status", new LinkedHashMap<>(call.body));
            return EventServer.Reply.ok(Map.of("ok", true));
        });
    }

    private static EventServer.Reply registerPushToken(ServerState state, EventServer.Call call) {
        synchronized (state) {
            ServerState.Event event = state.events.get(String.valueOf(call.body.get("eid")));
            Object token = call.body.get("token");
            if (!(token instanceof String) || ((String) token).isEmpty() || call.header("deviceId") == null) {
                return EventServer.Reply.error(400, "token and deviceId are required", 400);
            }
            if (event == null || event.person(String.valueOf(call.body.get("pid"))) == null) {
                return EventServer.Reply.error(404, "Unknown event or person", 404);
            }
            List<Map<String, Object>> tokens = event.collections.computeIfAbsent("push_tokens", k -> new ArrayList<>());
            Map<String, Object> entry = new LinkedHashMap<>(call.body);
            entry.put("deviceId", call.header("deviceId"));
            entry.put("pushTokenId", "push-token-" + (tokens.size() + 1));
            tokens.add(entry);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("pushTokenId", entry.get("pushTokenId"));
            return EventServer.Reply.ok(answer);
        }
    }

    private static Map<String, Object> scanResult(Map<String, Object> person) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("title", person.get("fname") + " " + person.get("lname"));
        content.put("subtitle", person.get("company"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", "scanned-" + person.get("_id"));
        card.put("type", "text");
        card.put("data", data);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("header_card_block", card);
        result.put("dismissable", true);
        return result;
    }

    private static List<Map<String, Object>> notificationsFor(ServerState.Event event, String pid, boolean future) {
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> notification : event.collections.getOrDefault("notifications", new ArrayList<>())) {
            Object to = notification.get("pid");
            Object at = notification.get("timestamp");
            boolean later = at instanceof Number && ((Number) at).longValue() > now;
            if ((to == null || to.equals(pid)) && (future || !later)) found.add(notification);
        }
        return found;
    }
}
