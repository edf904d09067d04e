/*
 * Extends the websocket library's frame type with a text view of the payload and a frame size,
 * each able to throw that library's exceptions.
 */
package o;

import com.mixpanel.android.java_websocket.exceptions.InvalidDataException;
import com.mixpanel.android.java_websocket.exceptions.InvalidFrameException;
import com.mixpanel.android.java_websocket.framing.Framedata;

public interface FrameWithMeta extends Framedata {
    String getPayloadText() throws InvalidDataException;

    int getFrameSize() throws InvalidFrameException;
}
