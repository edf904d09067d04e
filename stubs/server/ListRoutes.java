package server;

import java.util.List;
import java.util.Map;

/**
 * Event server stand-in: the list data source "list/<collection>" (app script). It answers the
 * rows of the event's collection as they are stored; the list screen searches and filters them
 * itself.
 */
public final class ListRoutes implements EventServer.RouteSet {

    @Override
    public void register(EventServer server) {
        ServerState state = server.state;
        server.addRoute("POST", "/node/events/{eid}/appscripts/list/{collection}", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            List<Map<String, Object>> rows = state.events.get(call.param("eid")).collections.get(call.param("collection"));
            if (rows == null) return EventServer.Reply.error(404, "No such data source", 404);
            return EventServer.Reply.ok(rows);
        });
    }
}
