// Stand-in for the calling vendor's servers, kept by the event server stand-in (VideoCallRoutes serves it):
// one room per call session, with the connections that joined it (each admitted by a token the room issued)
// and the streams they publish. The OpenTok stand-in (stubs/com/opentok/android) talks to it under
// /opentok/{apiKey}/sessions/{id}/:
// POST connections {token} -> {connectionId}; DELETE connections/{id};
// POST streams {connectionId,name,hasAudio,hasVideo} -> stream; PUT streams/{id}; DELETE streams/{id};
// GET streams -> [stream].
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class CallRooms {

    private static final class Room {
        final Map<String, String> tokens = new LinkedHashMap<>();
        final Map<String, String> connections = new LinkedHashMap<>();
        final Map<String, JSONObject> streams = new LinkedHashMap<>();
    }

    private final Map<String, Room> rooms = new LinkedHashMap<>();

    /** Opens a call session and returns its id. */
    public synchronized String createSession() {
        String sessionId = "session-" + UUID.randomUUID();
        rooms.put(sessionId, new Room());
        return sessionId;
    }

    /** Issues a token that admits one participant, whose connection carries the given data (e.g. {"id","name"}). */
    public synchronized String issueToken(String sessionId, String connectionData) {
        Room room = rooms.get(sessionId);
        if (room == null) {
            throw new IllegalArgumentException("no session " + sessionId);
        }
        // The token is only a random id kept in the room, and it never expires, unlike OpenTok
        // tokens, which expire after a day by default.
        String token = "token-" + UUID.randomUUID();
        room.tokens.put(token, connectionData);
        return token;
    }

    public synchronized int streamCount(String sessionId) {
        Room room = rooms.get(sessionId);
        return room == null ? 0 : room.streams.size();
    }

    /** Answers one request of the OpenTok stand-in: {status, JSON text}. */
    public synchronized String[] handle(String method, String sessionId, String collection, String id, String body) {
        Room room = rooms.get(sessionId);
        if (room == null) {
            return new String[]{"404", "{\"error\":\"no such session\"}"};
        }
        try {
            return route(room, method, collection, id, body == null || body.isEmpty() ? "{}" : body);
        } catch (JSONException e) {
            return new String[]{"400", "{\"error\":\"bad request\"}"};
        }
    }

    private String[] route(Room room, String method, String collection, String id, String body) throws JSONException {
        if ("connections".equals(collection)) {
            if ("POST".equals(method)) {
                String data = room.tokens.get(new JSONObject(body).optString("token"));
                if (data == null) {
                    return new String[]{"403", "{\"error\":\"invalid token\"}"};
                }
                String connectionId = "connection-" + UUID.randomUUID();
                room.connections.put(connectionId, data);
                return new String[]{"200", new JSONObject().put("connectionId", connectionId).put("data", data).toString()};
            }
            if ("DELETE".equals(method) && id != null) {
                room.connections.remove(id);
                room.streams.values().removeIf(stream -> id.equals(stream.optString("connectionId")));
                return new String[]{"200", "{}"};
            }
        } else if ("streams".equals(collection)) {
            if ("GET".equals(method)) {
                return new String[]{"200", new JSONArray(room.streams.values()).toString()};
            }
            if ("POST".equals(method)) {
                JSONObject request = new JSONObject(body);
                String connectionId = request.optString("connectionId");
                if (!room.connections.containsKey(connectionId)) {
                    return new String[]{"403", "{\"error\":\"not connected\"}"};
                }
                JSONObject stream = new JSONObject()
                        .put("streamId", "stream-" + UUID.randomUUID())
                        .put("connectionId", connectionId)
                        .put("connectionData", room.connections.get(connectionId))
                        .put("name", request.optString("name"))
                        .put("hasAudio", request.optBoolean("hasAudio", true))
                        .put("hasVideo", request.optBoolean("hasVideo", true))
                        .put("videoType", request.optString("videoType", "camera"));
                room.streams.put(stream.getString("streamId"), stream);
                return new String[]{"200", stream.toString()};
            }
            JSONObject stream = id == null ? null : room.streams.get(id);
            if (stream == null) {
                return new String[]{"404", "{\"error\":\"no such stream\"}"};
            }
            if ("PUT".equals(method)) {
                JSONObject request = new JSONObject(body);
                stream.put("hasAudio", request.optBoolean("hasAudio", stream.optBoolean("hasAudio")));
                stream.put("hasVideo", request.optBoolean("hasVideo", stream.optBoolean("hasVideo")));
                return new String[]{"200", stream.toString()};
            }
            if ("DELETE".equals(method)) {
                room.streams.remove(id);
                return new String[]{"200", "{}"};
            }
        }
        return new String[]{"405", "{\"error\":\"not allowed\"}"};
    }
}
