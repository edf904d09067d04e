package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app scripts of notes, conversations and meetings (SocialScripts), one set of state per
 * event, at the event's app-script URL: POST /node/events/{eid}/appscripts/{area}/{name}, answered
 * as {response}; a chat thread's messages, the list of conversations and a note are their screens' data sources,
 * answered as they are.
 */
public final class SocialRoutes implements EventServer.RouteSet {

    static final String NAVS_FILE = "stubs/server/social_navs.json";

    @Override
    @SuppressWarnings("unchecked")
    public void register(EventServer server) {
        ServerState state = server.state;
        // The events' note, conversation and meeting screens (nav docs), next to the seed's own documents.
        addNavDocs(server, NAVS_FILE);
        for (String area : new String[]{"notes", "chats", "meetings"}) {
            server.addRoute("POST", "/node/events/{eid}/appscripts/" + area + "/{name}", call -> {
                EventServer.Reply refused = CoreRoutes.refuse(state, call);
                if (refused != null) return refused;
                String eid = call.param("eid");
                String pid = state.session(call.header(CoreRoutes.AUTH_HEADER), eid).pid;
                try {
                    String path = area + "/" + call.param("name");
                    Object response = scriptsOf(state.events.get(eid)).run(path, call.body, pid);
                    if (SocialScripts.CHATS_MESSAGES.equals(path) || SocialScripts.CHATS_CONVERSATIONS.equals(path)
                            || SocialScripts.NOTES_GET.equals(path)) return EventServer.Reply.ok(response);
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("response", response);
                    return EventServer.Reply.ok(answer);
                } catch (SocialScripts.ScriptError e) {
                    return EventServer.Reply.error(e.status, e.getMessage(), e.status);
                }
            });
        }
    }

    /** The scripts of an event, made on first use from its people and documents. */
    public static synchronized SocialScripts scriptsOf(ServerState.Event event) {
        if (event.social == null) event.social = new SocialScripts(event.people, event.documents);
        return event.social;
    }

    /** Adds the nav docs of this file ({eid: [doc...]}) to the events' documents. */
    @SuppressWarnings("unchecked")
    static void addNavDocs(EventServer server, String file) {
        Map<String, List<Map<String, Object>>> navs;
        try {
            navs = server.mapper.readValue(new File(file), Map.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, List<Map<String, Object>>> entry : navs.entrySet()) {
            ServerState.Event event = server.state.events.get(entry.getKey());
            if (event == null) continue;
            for (Map<String, Object> doc : entry.getValue()) event.documents.put((String) doc.get("_id"), new LinkedHashMap<>(doc));
        }
    }
}
