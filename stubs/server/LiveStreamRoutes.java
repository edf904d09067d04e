package server;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The event server stand-in's live-stream endpoints under its node (/node/api/v1/eid/{eid}/...), served
 * from LiveStreams, which tells the signal socket what changed. The caller is the person whose auth key
 * the request carries.
 */
public final class LiveStreamRoutes implements EventServer.RouteSet {

    private static final Map<EventServer, LiveStreams> STREAMS = new WeakHashMap<>();

    /** The live sessions of this event server, to put sessions and run polls from a run or test. */
    public static synchronized LiveStreams streams(EventServer server) {
        LiveStreams streams = STREAMS.get(server);
        if (streams == null) {
            streams = new LiveStreams(SignalRoutes.signals(server));
            STREAMS.put(server, streams);
        }
        return streams;
    }

    @Override
    public void register(EventServer server) {
        LiveStreams streams = streams(server);
        EventServer.Route route = call -> {
            String[] who = null;
            ServerState.Session session = server.state.session(call.header(CoreRoutes.AUTH_HEADER), call.param("eid"));
            if (session != null) {
                Map<String, Object> person = server.state.events.get(session.eid).person(session.pid);
                String name = person == null ? "" : (person.getOrDefault("fname", "") + " " + person.getOrDefault("lname", "")).trim();
                who = new String[]{session.pid, name};
            }
            String path = call.path.substring(call.path.indexOf("/api/"));
            Object[] answer = streams.handle(call.method, path.split("/"), server.mapper.writeValueAsString(call.body), who);
            return new EventServer.Reply((Integer) answer[0], server.mapper.readValue(answer[1].toString(), Object.class));
        };
        server.addRoute("GET", "/node/api/v1/eid/{eid}/live-stream/{id}", route);
        server.addRoute("GET", "/node/api/v1/eid/{eid}/live-stream/{id}/{action}", route);
        server.addRoute("POST", "/node/api/v1/eid/{eid}/live-stream/{id}/{action}", route);
        server.addRoute("POST", "/node/api/v1/eid/{eid}/live-stream/{id}/poll/{execution}", route);
        server.addRoute("POST", "/node/api/v1/eid/{eid}/log/live-stream/{id}/reactions", route);
    }
}
