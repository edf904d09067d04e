// Stand-in for the OpenTok SDK's Stream: a published stream as the server stand-in lists it.
package com.opentok.android;

import org.json.JSONObject;

public class Stream {
    public enum StreamVideoType {
        StreamVideoTypeCamera, StreamVideoTypeScreen
    }

    private final String streamId;
    private final Connection connection;
    /**
     * The name is kept, but this stub offers no getter for it, unlike the SDK's Stream, which has
     * getName().
     */
    private final String name;
    private final StreamVideoType videoType;
    volatile boolean audio;
    volatile boolean video;

    Stream(String streamId, Connection connection, String name, StreamVideoType videoType, boolean audio, boolean video) {
        this.streamId = streamId;
        this.connection = connection;
        this.name = name;
        this.videoType = videoType;
        this.audio = audio;
        this.video = video;
    }

    static Stream fromJson(JSONObject json) {
        return new Stream(json.optString("streamId"),
                new Connection(json.optString("connectionId"), json.optString("connectionData")),
                json.optString("name"),
                "screen".equals(json.optString("videoType")) ? StreamVideoType.StreamVideoTypeScreen : StreamVideoType.StreamVideoTypeCamera,
                json.optBoolean("hasAudio", true), json.optBoolean("hasVideo", true));
    }

    public String getStreamId() {
        return streamId;
    }

    public Connection getConnection() {
        return connection;
    }

    public StreamVideoType getStreamVideoType() {
        return videoType;
    }

    public boolean hasAudio() {
        return audio;
    }

    public boolean hasVideo() {
        return video;
    }
}
