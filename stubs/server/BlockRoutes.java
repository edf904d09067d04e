package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event server stand-in: the blocks list data source "blocks/<collection>" (app script). It answers
 * the blocks a blocks list shows, a text block per row of the event's collection (title from the
 * row's title or name, subtitle from its track or company), narrowed by "search" and paged by
 * "page" ({"from": n}) and "page_size"; the last block of a page that has more after it names the
 * next page in "next_page". "blocks/meetings" answers the meetings script's blocks (SocialScripts).
 */
public final class BlockRoutes implements EventServer.RouteSet {

    @Override
    @SuppressWarnings("unchecked")
    public void register(EventServer server) {
        ServerState state = server.state;
        server.addRoute("POST", "/node/events/{eid}/appscripts/blocks/{collection}", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            if ("meetings".equals(call.param("collection"))) {
                ServerState.Event event = state.events.get(call.param("eid"));
                return EventServer.Reply.ok(SocialRoutes.scriptsOf(event).run(SocialScripts.MEETINGS_BLOCKS, call.body,
                        state.session(call.header(CoreRoutes.AUTH_HEADER), call.param("eid")).pid));
            }
            List<Map<String, Object>> rows = state.events.get(call.param("eid")).collections.get(call.param("collection"));
            if (rows == null) return EventServer.Reply.error(404, "No such data source", 404);
            List<Map<String, Object>> found = CoreRoutes.filter(rows, call.body);
            int size = call.body.get("page_size") instanceof Number ? ((Number) call.body.get("page_size")).intValue() : 20;
            Object page = call.body.get("page");
            int from = page instanceof Map && ((Map<String, Object>) page).get("from") instanceof Number
                    ? ((Number) ((Map<String, Object>) page).get("from")).intValue() : 0;
            int to = Math.min(found.size(), from + size);
            List<Map<String, Object>> blocks = new ArrayList<>();
            for (int i = Math.min(from, to); i < to; i++) {
                Map<String, Object> row = found.get(i);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("title", row.containsKey("title") ? row.get("title") : row.get("name"));
                content.put("subtitle", row.containsKey("track") ? row.get("track") : row.get("company"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("content", content);
                Map<String, Object> block = new LinkedHashMap<>();
                block.put("id", row.get("_id"));
                block.put("type", "text");
                block.put("data", data);
                if (i == to - 1 && to < found.size()) {
                    Map<String, Object> next = new LinkedHashMap<>();
                    next.put("from", to);
                    block.put("next_page", next);
                }
                blocks.add(block);
            }
            return EventServer.Reply.ok(blocks);
        });
    }
}
