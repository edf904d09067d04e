/*
 * Callbacks for media player state: loading and mute changes, metadata maps, and the first
 * rendered frame.
 */
package o;

import java.util.Map;

public interface PlayerEventListener {
    void onLoadingChanged(boolean isLoading);

    void onMetaData(Map<String, Object> map);

    void onMutedStateChanged(boolean isMuted);

    void onRenderedFirstFrame();
}
