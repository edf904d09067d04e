// Stand-in for the calling vendor's servers, kept by the event server stand-in: one room per call session,
// with the connections that joined it (each admitted by a token the room issued) and the streams they
// publish. The OpenTok stand-in (stubs/com/opentok/android) talks to it under /opentok/{apiKey}/sessions/{id}/:
// POST connections {token} -> {connectionId}; DELETE connections/{id};
// POST streams {connectionId,name,hasAudio,hasVideo} -> stream; PUT streams/{id}; DELETE streams/{id};
// GET streams -> [stream].
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class CallRooms implements HttpHandler {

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
        String token = "token-" + UUID.randomUUID();
        room.tokens.put(token, connectionData);
        return token;
    }

    public synchronized int streamCount(String sessionId) {
        Room room = rooms.get(sessionId);
        return room == null ? 0 : room.streams.size();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        // "", "opentok", apiKey, "sessions", sessionId, collection, [id]
        int status;
        String answer;
        try {
            synchronized (this) {
                Room room = parts.length > 5 ? rooms.get(parts[4]) : null;
                if (room == null) {
                    status = 404;
                    answer = "{\"error\":\"no such session\"}";
                } else {
                    String[] result = route(room, exchange.getRequestMethod(), parts[5], parts.length > 6 ? parts[6] : null, read(exchange.getRequestBody()));
                    status = Integer.parseInt(result[0]);
                    answer = result[1];
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":\"bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
