// Stand-in for the OpenTok SDK's SubscriberKit: another participant's stream, subscribed through the
// session. The session tells it when the other side switches audio or video.
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SubscriberKit {
    public interface AudioLevelListener {
        void onAudioLevelUpdated(SubscriberKit subscriber, float audioLevel);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface StreamListener {
        void onDisconnected(SubscriberKit subscriber);

        void onReconnected(SubscriberKit subscriber);

        default void onAudioEnabled(SubscriberKit subscriber) {
        }

        default void onAudioDisabled(SubscriberKit subscriber) {
        }
    }

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    private final Stream stream;
    private final View view;
    AudioLevelListener audioLevelListener;
    StreamListener streamListener;
    VideoListener videoListener;
    SubscriberListener subscriberListener;
    private VideoUtils.Size preferredResolution;
    private float preferredFrameRate;

    SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.view = new FrameLayout(context);
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * Gives an empty FrameLayout in this stub, unlike the SDK, whose subscriber view shows the
     * remote video.
     */
    public View getView() {
        return view;
    }

    public void setAudioLevelListener(AudioLevelListener listener) {
        this.audioLevelListener = listener;
    }

    public void setStreamListener(StreamListener listener) {
        this.streamListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        this.subscriberListener = listener;
    }

    /**
     * This setter and setPreferredFrameRate only store the value in this stub, whereas the SDK
     * asks for that resolution or frame rate of the subscribed stream.
     */
    public void setPreferredResolution(VideoUtils.Size size) {
        this.preferredResolution = size;
    }

    public void setPreferredFrameRate(float frameRate) {
        this.preferredFrameRate = frameRate;
    }

    /**
     * Does nothing in this stub, unlike the SDK, where it pauses the subscriber's video while the
     * activity is paused.
     */
    public void onPause() {
    }

    /** Called by the session when the server reports the other side's switches. */
    void streamChanged(boolean audio, boolean video) {
        boolean audioChanged = stream.audio != audio;
        boolean videoChanged = stream.video != video;
        stream.audio = audio;
        stream.video = video;
        if (audioChanged && streamListener != null) {
            if (audio) {
                streamListener.onAudioEnabled(this);
            } else {
                streamListener.onAudioDisabled(this);
            }
        }
        if (videoChanged && videoListener != null) {
            if (video) {
                videoListener.onVideoEnabled(this, "publishVideo");
            } else {
                videoListener.onVideoDisabled(this, "publishVideo");
            }
        }
    }
}
