/*
 * Defines the playback side of audio: callers pause, resume, toggle and seek, read the position
 * and duration as ints, and follow state changes through registered Listener instances.
 */
package o;

public interface AudioPlayer {
    interface Listener {
        void onPlaybackReady();

        void onPlaybackPaused();

        void onPlaybackResumed();

        void onPlaybackCompleted();

        void onPlaybackModeExited();
    }

    void addAudioPlaybackListener(Listener listener);

    void exitAudioPlaybackMode();

    AudioModeHandler getAudioModeManager();

    int getCurrentPosition();

    int getDuration();

    boolean isReady();

    boolean isResumed();

    void pause();

    void removeAudioPlaybackListener(Listener listener);

    void resume();

    void seekTo(int i);

    void toggle();
}
