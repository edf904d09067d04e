/*
 * Defines the recording side of audio: the same pause, resume and toggle controls without seeking
 * or duration, listeners for readiness, pause, resume, stop and leaving the mode, and a stream of
 * ByteBuffers for visualizing.
 */
package o;

import java.nio.ByteBuffer;

public interface AudioRecorder {
    interface Listener {
        void onRecordingReady();

        void onRecordingPaused();

        void onRecordingResumed();

        void onRecordingStopped();

        void onRecordingModeExited();
    }

    void addAudioRecordingListener(Listener listener);

    void exitAudioRecordingMode();

    void exitAudioRecordingMode(boolean z);

    AudioModeHandler getAudioModeManager();

    int getCurrentPosition();

    DataStream<ByteBuffer> getVisualizerFlowable();

    boolean isReady();

    boolean isResumed();

    void pause();

    void removeAudioRecordingListener(Listener listener);

    void resume();

    void toggle();
}
