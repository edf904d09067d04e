/*
 * Serves the agenda screen from the event's session rows. Each route first passes
 * CoreRoutes.refuse, then reads the sessions through sessionsOf and places each start on a
 * calendar date in the event's time zone (UTC when none is set). The calendar route builds each
 * day's first page with pageOf, at offset 0 with PAGE_SIZE. The sessions route takes that page
 * back, keeps the rows of that date, search and filters, sorts them by start, and slices offset to
 * offset + limit. The last row gets a further pageOf when rows remain after it.
 */
package server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * The agenda's app scripts, computed from the event's "sessions" collection (start and end in epoch
 * seconds, a track; a banner row's row_type and banner_url) in the event's time zone:
 * agenda/calendar answers the days that have sessions, each with its first page;
 * agenda/filters answers one filter, the tracks;
 * agenda/sessions answers {response: rows} of one page (params page {day, offset, limit}, search,
 * filters [{field, value: [...]}]); the last row of a page names the next page when there is one.
 */
public final class AgendaRoutes implements EventServer.RouteSet {

    private static final int PAGE_SIZE = 4;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    @Override
    public void register(EventServer server) {
        ServerState state = server.state;

        server.addRoute("POST", "/node/events/{eid}/appscripts/agenda/calendar", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            ServerState.Event event = state.events.get(call.param("eid"));
            ZoneId zone = zoneOf(event);
            TreeSet<LocalDate> dates = new TreeSet<>();
            for (Map<String, Object> session : sessionsOf(event)) dates.add(dateOf(session, zone));
            List<Map<String, Object>> days = new ArrayList<>();
            for (LocalDate date : dates) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("date", date.getDayOfMonth());
                day.put("day_of_week", date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                day.put("accessibility_text", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + date);
                day.put("enabled", true);
                day.put("pagination", pageOf(date.toString(), 0));
                days.add(day);
            }
            Map<String, Object> calendar = new LinkedHashMap<>();
            calendar.put("days", days);
            calendar.put("selected_day", 0);
            return EventServer.Reply.ok(calendar);
        });

        server.addRoute("POST", "/node/events/{eid}/appscripts/agenda/filters", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            TreeSet<String> tracks = new TreeSet<>();
            for (Map<String, Object> session : sessionsOf(state.events.get(call.param("eid")))) {
                if (session.get("track") != null) tracks.add(session.get("track").toString());
            }
            List<Map<String, Object>> options = new ArrayList<>();
            for (String track : tracks) {
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("label", track);
                option.put("value", track);
                options.add(option);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("field", "track");
            category.put("label", "Track");
            category.put("mode", "List");
            category.put("options", options);
            List<Map<String, Object>> categories = new ArrayList<>();
            categories.add(category);
            return EventServer.Reply.ok(categories);
        });

        server.addRoute("POST", "/node/events/{eid}/appscripts/agenda/sessions", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            ServerState.Event event = state.events.get(call.param("eid"));
            ZoneId zone = zoneOf(event);
            Map<?, ?> page = call.body.get("page") instanceof Map ? (Map<?, ?>) call.body.get("page") : null;
            if (page == null || page.get("day") == null) return EventServer.Reply.error(400, "No page", 400);
            String day = page.get("day").toString();
            int offset = page.get("offset") instanceof Number ? ((Number) page.get("offset")).intValue() : 0;
            int limit = page.get("limit") instanceof Number ? ((Number) page.get("limit")).intValue() : PAGE_SIZE;
            String search = call.body.get("search") == null ? "" : call.body.get("search").toString().toLowerCase(Locale.ROOT);

            List<Map<String, Object>> matching = new ArrayList<>();
            for (Map<String, Object> session : sessionsOf(event)) {
                if (!dateOf(session, zone).toString().equals(day)) continue;
                if (!search.isEmpty() && !String.valueOf(session.get("title")).toLowerCase(Locale.ROOT).contains(search)) continue;
                if (!matchesFilters(session, call.body.get("filters"))) continue;
                matching.add(session);
            }
            matching.sort((a, b) -> Long.compare(((Number) a.get("start")).longValue(), ((Number) b.get("start")).longValue()));

            List<Map<String, Object>> rows = new ArrayList<>();
            int to = Math.min(matching.size(), offset + limit);
            for (int i = offset; i < to; i++) {
                Map<String, Object> session = matching.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", session.get("_id"));
                row.put("title", session.get("title"));
                row.put("subtitle", session.get("track"));
                row.put("start", TIME.format(Instant.ofEpochSecond(((Number) session.get("start")).longValue()).atZone(zone)));
                row.put("end", TIME.format(Instant.ofEpochSecond(((Number) session.get("end")).longValue()).atZone(zone)));
                row.put("row_type", session.getOrDefault("row_type", "regular"));
                if (session.get("banner_url") != null) row.put("banner_url", session.get("banner_url"));
                rows.add(row);
            }
            if (!rows.isEmpty() && to < matching.size()) rows.get(rows.size() - 1).put("next_page", pageOf(day, to));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("response", rows);
            return EventServer.Reply.ok(answer);
        });
    }

    private static Map<String, Object> pageOf(String day, int offset) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("day", day);
        page.put("offset", offset);
        page.put("limit", PAGE_SIZE);
        return page;
    }

    /** Each filter [{field, value: [...]}] keeps the sessions whose field is one of its values. */
    private static boolean matchesFilters(Map<String, Object> session, Object filters) {
        if (!(filters instanceof List)) return true;
        for (Object filter : (List<?>) filters) {
            if (!(filter instanceof Map)) continue;
            Object field = ((Map<?, ?>) filter).get("field");
            Object values = ((Map<?, ?>) filter).get("value");
            if (values instanceof List && !((List<?>) values).contains(String.valueOf(session.get(String.valueOf(field))))) return false;
        }
        return true;
    }

    private static List<Map<String, Object>> sessionsOf(ServerState.Event event) {
        List<Map<String, Object>> sessions = event.collections.get("sessions");
        return sessions == null ? new ArrayList<>() : sessions;
    }

    private static ZoneId zoneOf(ServerState.Event event) {
        Object timezone = event.data.get("timezone");
        return timezone == null ? ZoneId.of("UTC") : ZoneId.of(timezone.toString());
    }

    private static LocalDate dateOf(Map<String, Object> session, ZoneId zone) {
        return Instant.ofEpochSecond(((Number) session.get("start")).longValue()).atZone(zone).toLocalDate();
    }
}
