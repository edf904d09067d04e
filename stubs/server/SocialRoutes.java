package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app scripts of notes, conversations and meetings (SocialScripts), one set of state per
 * event, at the event's app-script URL: POST /node/events/{eid}/appscripts/{area}/{name}, answered
 * as {response}.
 */
public final class SocialRoutes implements EventServer.RouteSet {

    private final Map<String, SocialScripts> byEvent = new HashMap<>();

    @Override
    public void register(EventServer server) {
        ServerState state = server.state;
        for (String area : new String[]{"notes", "chats", "meetings"}) {
            server.addRoute("POST", "/node/events/{eid}/appscripts/" + area + "/{name}", call -> {
                EventServer.Reply refused = CoreRoutes.refuse(state, call);
                if (refused != null) return refused;
                String eid = call.param("eid");
                String pid = state.session(call.header(CoreRoutes.AUTH_HEADER), eid).pid;
                try {
                    Object response = scriptsOf(state.events.get(eid)).run(area + "/" + call.param("name"), call.body, pid);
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
    public SocialScripts scriptsOf(ServerState.Event event) {
        return byEvent.computeIfAbsent(event.eid, eid -> new SocialScripts(event.people, event.documents));
    }
}
