// Stand-in for the OpenTok SDK's PublisherKit: the local stream. Its audio and video switches are sent
// to the server stand-in, so the other participants see them. No camera or microphone is used.
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherKit {
    public interface AudioLevelListener {
        void onAudioLevelUpdated(PublisherKit publisher, float audioLevel);
    }

    final String name;
    private final View view;
    private boolean publishAudio = true;
    private boolean publishVideo = true;
    Stream stream;
    Session session;
    AudioLevelListener audioLevelListener;

    PublisherKit(Context context, String name) {
        this.name = name;
        this.view = new FrameLayout(context);
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * Gives an empty FrameLayout in this stub, unlike the SDK, whose publisher view shows the
     * local camera preview.
     */
    public View getView() {
        return view;
    }

    public void setAudioLevelListener(AudioLevelListener listener) {
        this.audioLevelListener = listener;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
        update();
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
        update();
    }

    /**
     * Does nothing in this stub, unlike the SDK, where it pauses the publisher's video while the
     * activity is paused.
     */
    public void onPause() {
    }

    JSONObject describe() {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("hasAudio", publishAudio);
            body.put("hasVideo", publishVideo);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    private void update() {
        if (stream != null) {
            stream.audio = publishAudio;
            stream.video = publishVideo;
        }
        if (session != null && stream != null) {
            session.updateStream(this);
        }
    }
}
