package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event server stand-in: the remote data source of a paginated list, GET
 * /node/events/{eid}/api/pages/{collection}. It answers {"documents": [...], "bookmark": "..."}: the rows
 * of the event's collection, narrowed by "search" and by any other query parameter (a filter key with
 * its comma-joined values), PAGE_SIZE at a time; "bookmark" is where the next page starts, empty on
 * the last page. Its filters screen asks GET /node/events/{eid}/api/filters/{collection}: each key of
 * the collection's rows with its distinct values.
 */
public final class PageRoutes implements EventServer.RouteSet {

    static final int PAGE_SIZE = 20;

    @Override
    public void register(EventServer server) {
        ServerState state = server.state;
        server.addRoute("GET", "/node/events/{eid}/api/pages/{collection}", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            List<Map<String, Object>> rows = state.events.get(call.param("eid")).collections.get(call.param("collection"));
            if (rows == null) return EventServer.Reply.error(404, "No such data source", 404);
            Map<String, Object> params = new LinkedHashMap<>();
            Map<String, Object> filters = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : call.query.entrySet()) {
                if (entry.getKey().equals("search")) params.put("search", entry.getValue());
                else if (!entry.getKey().equals("bookmark")) filters.put(entry.getKey(), new ArrayList<Object>(Arrays.asList(entry.getValue().split(","))));
            }
            params.put("filters", filters);
            List<Map<String, Object>> found = CoreRoutes.filter(rows, params);
            String bookmark = call.query.get("bookmark");
            int from = bookmark == null || bookmark.isEmpty() ? 0 : Math.min(found.size(), Integer.parseInt(bookmark));
            int to = Math.min(found.size(), from + PAGE_SIZE);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("documents", new ArrayList<>(found.subList(from, to)));
            answer.put("bookmark", to < found.size() ? String.valueOf(to) : "");
            return EventServer.Reply.ok(answer);
        });
        server.addRoute("GET", "/node/events/{eid}/api/filters/{collection}", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            List<Map<String, Object>> rows = state.events.get(call.param("eid")).collections.get(call.param("collection"));
            if (rows == null) return EventServer.Reply.error(404, "No such data source", 404);
            Map<String, List<Object>> values = new LinkedHashMap<>();
            for (Map<String, Object> row : rows) {
                for (Map.Entry<String, Object> entry : row.entrySet()) {
                    List<Object> known = values.computeIfAbsent(entry.getKey(), k -> new ArrayList<>());
                    if (!known.contains(entry.getValue())) known.add(entry.getValue());
                }
            }
            return EventServer.Reply.ok(values);
        });
    }
}
