package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event server stand-in: the nav docs of the event's other screens (screens_navs.json): a menu, a
 * carousel of the sessions (through list/sessions), a document, a loading screen, a nav type the
 * app does not know, a form, a searchable blocks list and a screen of list and slider blocks.
 * form/blocks and tracks/blocks answer those screens' blocks (the file's "form_blocks" and
 * "tracks_blocks"); form/toggle, the toggle block's script, adds its params with the caller's pid
 * to the event's "toggles" collection.
 */
public final class ScreenRoutes implements EventServer.RouteSet {

    static final String NAVS_FILE = "stubs/server/screens_navs.json";

    @Override
    @SuppressWarnings("unchecked")
    public void register(EventServer server) {
        ServerState state = server.state;
        SocialRoutes.addNavDocs(server, NAVS_FILE);
        Map<String, Object> navsFile;
        try {
            navsFile = server.mapper.readValue(new File(NAVS_FILE), Map.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        for (String screen : new String[]{"form", "tracks"}) {
            List<Map<String, Object>> blocks = (List<Map<String, Object>>) navsFile.get(screen + "_blocks");
            server.addRoute("POST", "/node/events/{eid}/appscripts/" + screen + "/blocks", call -> {
                EventServer.Reply refused = CoreRoutes.refuse(state, call);
                if (refused != null) return refused;
                return EventServer.Reply.ok(blocks);
            });
        }
        server.addRoute("POST", "/node/events/{eid}/appscripts/form/toggle", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            return EventServer.Reply.ok(Map.of("response", CoreRoutes.record(state, call, "toggles", new LinkedHashMap<>(call.body))));
        });
    }
}
