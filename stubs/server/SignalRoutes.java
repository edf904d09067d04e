package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The event server stand-in's signal socket: a SignalSocketServer beside the HTTP server (the JDK's
 * HTTP server can't take a WebSocket upgrade), which admits a socket opened at /node/events/{eid}/signals
 * with the x-auth-token of a person activated for that event. GET /node/events/{eid}/signal-socket
 * answers its address ({"url": ws://...}); the system property prirero.signals.url holds its root.
 */
public final class SignalRoutes implements EventServer.RouteSet {

    private static final Map<EventServer, SignalSocketServer> SOCKETS = new WeakHashMap<>();

    /** The signal socket of this event server, started on first use. */
    public static synchronized SignalSocketServer signals(EventServer server) {
        SignalSocketServer socket = SOCKETS.get(server);
        if (socket == null) {
            try {
                socket = new SignalSocketServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            socket.setGate((path, token) -> {
                String[] parts = path.replaceAll("^/+", "").split("/");
                // node, events, {eid}, signals
                if (parts.length < 4 || !"signals".equals(parts[3])) return false;
                synchronized (server.state) {
                    return server.state.session(token, parts[2]) != null;
                }
            });
            SOCKETS.put(server, socket);
        }
        return socket;
    }

    @Override
    public void register(EventServer server) {
        SignalSocketServer socket = signals(server);
        System.setProperty("prirero.signals.url", socket.url());
        server.addRoute("GET", "/node/events/{eid}/signal-socket", call ->
                EventServer.Reply.ok(java.util.Collections.singletonMap("url", socket.url() + "/node/events/" + call.param("eid") + "/signals")));
    }
}
