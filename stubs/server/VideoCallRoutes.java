/*
 * Registers call routes on an EventServer, sharing one CallRooms per server that is created lazily
 * and held in a weak map. The session and credential routes first run the refusal check, and an
 * unknown session gives 404. Every other room request passes its method, path values and JSON body
 * to CallRooms.handle, whose status and JSON text become the reply.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The event server stand-in's video calls: POST /node/events/{eid}/videocalls opens a call session
 * ({"sessionId"}); POST .../videocalls/credentials {sessionId} gives the caller a token for it, with the
 * session's config; the OpenTok stand-in then joins the call room under /opentok/... (CallRooms), and
 * learns the server's address from the system property opentok.url, set here.
 */
public final class VideoCallRoutes implements EventServer.RouteSet {

    static final String API_KEY = "prirero-calls";

    private static final Map<EventServer, CallRooms> ROOMS = new WeakHashMap<>();

    /** The call rooms of this event server. */
    public static synchronized CallRooms rooms(EventServer server) {
        CallRooms rooms = ROOMS.get(server);
        if (rooms == null) {
            rooms = new CallRooms();
            ROOMS.put(server, rooms);
        }
        return rooms;
    }

    @Override
    public void register(EventServer server) {
        CallRooms rooms = rooms(server);
        String url = server.url();
        System.setProperty("opentok.url", url.substring(0, url.length() - 1));

        server.addRoute("POST", "/node/events/{eid}/videocalls", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(server.state, call);
            if (refused != null) return refused;
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sessionId", rooms.createSession());
            return EventServer.Reply.ok(answer);
        });

        server.addRoute("POST", "/node/events/{eid}/videocalls/credentials", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(server.state, call);
            if (refused != null) return refused;
            ServerState.Session session = server.state.session(call.header(CoreRoutes.AUTH_HEADER), call.param("eid"));
            Map<String, Object> person = server.state.events.get(session.eid).person(session.pid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", session.pid);
            data.put("name", person == null ? "" : (person.getOrDefault("fname", "") + " " + person.getOrDefault("lname", "")).trim());
            String sessionId = String.valueOf(call.body.get("sessionId"));
            String token;
            try {
                token = rooms.issueToken(sessionId, server.mapper.writeValueAsString(data));
            } catch (IllegalArgumentException e) {
                return EventServer.Reply.error(404, "Unknown video call", 404);
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("apiKey", API_KEY);
            config.put("sessionId", sessionId);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("token", token);
            answer.put("videoSessionConfig", config);
            answer.put("embedded_url_enabled", false);
            return EventServer.Reply.ok(answer);
        });

        EventServer.Route opentok = call -> {
            String[] answer = rooms.handle(call.method, call.param("session"), call.param("collection"), call.param("id"),
                    server.mapper.writeValueAsString(call.body));
            return new EventServer.Reply(Integer.parseInt(answer[0]), server.mapper.readValue(answer[1], Object.class));
        };
        for (String method : new String[]{"GET", "POST"}) {
            server.addRoute(method, "/opentok/{apiKey}/sessions/{session}/{collection}", opentok);
        }
        for (String method : new String[]{"PUT", "DELETE"}) {
            server.addRoute(method, "/opentok/{apiKey}/sessions/{session}/{collection}/{id}", opentok);
        }
    }
}
