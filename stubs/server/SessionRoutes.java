package server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The sessions screen's nav docs (sessions_navs.json) and its app script: sessions/pages answers
 * one page a day (title "EEE d MMM" in the event's time zone) of the event's "sessions" collection
 * by start time; on each page the sessions of other tracks come first, then a master row "Main
 * stage" heading the "main" track's sessions.
 * cards/sessions answers a card block a session (params page_size), whose left action "Remind me"
 * runs sessions/remind, which adds {session, pid} to the event's "reminders" collection.
 */
public final class SessionRoutes implements EventServer.RouteSet {

    static final String NAVS_FILE = "stubs/server/sessions_navs.json";
    private static final DateTimeFormatter TITLE = DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    @Override
    @SuppressWarnings("unchecked")
    public void register(EventServer server) {
        ServerState state = server.state;
        SocialRoutes.addNavDocs(server, NAVS_FILE);

        server.addRoute("POST", "/node/events/{eid}/appscripts/sessions/pages", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            ServerState.Event event = state.events.get(call.param("eid"));
            Object timezone = event.data.get("timezone");
            ZoneId zone = timezone == null ? ZoneId.of("UTC") : ZoneId.of(timezone.toString());
            List<Map<String, Object>> sessions = new ArrayList<>(event.collections.getOrDefault("sessions", new ArrayList<>()));
            sessions.sort((a, b) -> Long.compare(((Number) a.get("start")).longValue(), ((Number) b.get("start")).longValue()));

            TreeMap<LocalDate, List<Map<String, Object>>> others = new TreeMap<>();
            TreeMap<LocalDate, List<Map<String, Object>>> main = new TreeMap<>();
            for (Map<String, Object> session : sessions) {
                Instant start = Instant.ofEpochSecond(((Number) session.get("start")).longValue());
                LocalDate day = start.atZone(zone).toLocalDate();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", session.get("_id"));
                row.put("session_type", "regular");
                row.put("title", session.get("title"));
                row.put("track", session.get("track"));
                row.put("room", session.get("room"));
                row.put("start", TIME.format(start.atZone(zone)));
                boolean isMain = "main".equals(session.get("track"));
                (isMain ? main : others).computeIfAbsent(day, d -> new ArrayList<>()).add(row);
                (isMain ? others : main).computeIfAbsent(day, d -> new ArrayList<>());
            }
            List<Map<String, Object>> pages = new ArrayList<>();
            for (LocalDate day : others.keySet()) {
                List<Map<String, Object>> rows = new ArrayList<>(others.get(day));
                if (!main.get(day).isEmpty()) {
                    Map<String, Object> master = new LinkedHashMap<>();
                    master.put("session_type", "master");
                    master.put("title", "Main stage");
                    rows.add(master);
                    rows.addAll(main.get(day));
                }
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("title", TITLE.format(day));
                page.put("rows", rows);
                pages.add(page);
            }
            return EventServer.Reply.ok(pages);
        });

        server.addRoute("POST", "/node/events/{eid}/appscripts/cards/sessions", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            List<Map<String, Object>> sessions = state.events.get(call.param("eid")).collections.getOrDefault("sessions", new ArrayList<>());
            int size = call.body.get("page_size") instanceof Number ? ((Number) call.body.get("page_size")).intValue() : sessions.size();
            List<Map<String, Object>> blocks = new ArrayList<>();
            for (Map<String, Object> session : sessions.subList(0, Math.min(size, sessions.size()))) {
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("session", session.get("_id"));
                Map<String, Object> remind = new LinkedHashMap<>();
                remind.put("label", "Remind me");
                remind.put("path", "sessions/remind");
                remind.put("params", params);
                Map<String, Object> track = new LinkedHashMap<>();
                track.put("label", session.get("track"));
                track.put("label_style", "italic");
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("left", List.of(remind));
                config.put("right", List.of(track));
                Map<String, Object> actions = new LinkedHashMap<>();
                actions.put("type", "actions");
                actions.put("config", config);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("title", session.get("title"));
                content.put("elements", List.of(actions));
                content.put("card_theme", Map.of("background_color", "#FFF4E0"));
                Map<String, Object> block = new LinkedHashMap<>();
                block.put("id", "card-" + session.get("_id"));
                block.put("type", "card");
                block.put("data", Map.of("content", content));
                blocks.add(block);
            }
            return EventServer.Reply.ok(blocks);
        });

        server.addRoute("POST", "/node/events/{eid}/appscripts/sessions/remind", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            if (call.body.get("session") == null) return EventServer.Reply.error(400, "No session", 400);
            Map<String, Object> reminder = new LinkedHashMap<>();
            reminder.put("session", call.body.get("session"));
            return EventServer.Reply.ok(Map.of("response", CoreRoutes.record(state, call, "reminders", reminder)));
        });
    }
}
