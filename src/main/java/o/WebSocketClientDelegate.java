/*
 * Callbacks a websocket client hands its work to: a start hook, building the opening handshake,
 * setting and resolving the resource descriptor and socket address, and reacting to incoming
 * frames, closes and errors.
 */
package o;

import com.mixpanel.android.java_websocket.WebSocket;
import com.mixpanel.android.java_websocket.exceptions.InvalidDataException;
import com.mixpanel.android.java_websocket.framing.Framedata;

import java.net.InetSocketAddress;

public interface WebSocketClientDelegate {
    void onStart();

    HandshakeRequest createHandshake() throws InvalidDataException;

    void setResourceDescriptor(String resourceDescriptor);

    String getResourceDescriptor(WebSocket webSocket) throws InvalidDataException;

    InetSocketAddress getSocketAddress();

    void handleFrame(WebSocket webSocket, Framedata frame);

    void handleClose(int code, String reason);

    void handleError(Exception exception);
}
