// Stand-in for the OpenTok SDK's Session (the SDK needs its native library and the vendor's servers,
// which can't be had here). It joins the call room the event server stand-in keeps for the session id,
// publishes the local stream there, and watches the room's stream list to report other participants
// joining (onStreamReceived) and leaving (onStreamDropped). Callbacks arrive on the main thread.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    /** How often the room's stream list is read, in milliseconds. */
    static final long POLL_MILLIS = 500;

    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private ScheduledExecutorService poller;
    private volatile SessionListener listener;
    private volatile String connectionId;
    private final Map<String, Stream> remoteStreams = new HashMap<>();
    private final Map<String, SubscriberKit> subscribers = new HashMap<>();

    Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    private String path() {
        return "/opentok/" + apiKey + "/sessions/" + sessionId;
    }

    public void connect(String token) {
        worker.execute(() -> {
            try {
                JSONObject body = new JSONObject().put("token", token);
                JSONObject answer = Transport.json(Transport.call("POST", path() + "/connections", body));
                connectionId = answer.getString("connectionId");
                // The room's streams are read before onConnected is posted, so that their arrivals
                // follow it at once, as they would from a room already open.
                JSONArray streams = readStreams();
                post(l -> l.onConnected(this));
                report(streams);
                poller = Executors.newSingleThreadScheduledExecutor();
                // Other participants' arrivals, departures and audio or video switches are found
                // by reading the room's list every POLL_MILLIS (500 ms), so a change can show up
                // that long plus one request after it happens, whereas the SDK is told of them by
                // its server.
                poller.scheduleWithFixedDelay(() -> worker.execute(this::pollQuietly), POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS);
            } catch (OpentokError e) {
                post(l -> l.onError(this, e));
            } catch (JSONException e) {
                post(l -> l.onError(this, new OpentokError(-1, e.getMessage())));
            }
        });
    }

    public void disconnect() {
        if (poller != null) {
            poller.shutdownNow();
        }
        worker.execute(() -> {
            String id = connectionId;
            connectionId = null;
            if (id != null) {
                try {
                    Transport.call("DELETE", path() + "/connections/" + id, null);
                } catch (OpentokError e) {
                    post(l -> l.onError(this, e));
                }
            }
            post(l -> l.onDisconnected(this));
        });
    }

    /**
     * Unlike the SDK, which reports the new stream through the publisher listener's
     * onStreamCreated, this stub only stores the stream on the publisher once the server answers,
     * so getStream() stays null until then.
     */
    public void publish(PublisherKit publisher) {
        publisher.session = this;
        worker.execute(() -> {
            try {
                JSONObject body = publisher.describe().put("connectionId", connectionId);
                JSONObject answer = Transport.json(Transport.call("POST", path() + "/streams", body));
                publisher.stream = Stream.fromJson(answer);
            } catch (OpentokError e) {
                post(l -> l.onError(this, e));
            } catch (JSONException e) {
                post(l -> l.onError(this, new OpentokError(-1, e.getMessage())));
            }
        });
    }

    /**
     * Sends the publisher no notice, whereas the SDK calls its publisher listener's
     * onStreamDestroyed when the stream is removed.
     */
    public void unpublish(PublisherKit publisher) {
        Stream stream = publisher.stream;
        publisher.session = null;
        publisher.stream = null;
        if (stream == null) {
            return;
        }
        worker.execute(() -> {
            try {
                Transport.call("DELETE", path() + "/streams/" + stream.getStreamId(), null);
            } catch (OpentokError e) {
                post(l -> l.onError(this, e));
            }
        });
    }

    void updateStream(PublisherKit publisher) {
        Stream stream = publisher.stream;
        worker.execute(() -> {
            try {
                Transport.call("PUT", path() + "/streams/" + stream.getStreamId(), publisher.describe());
            } catch (OpentokError e) {
                post(l -> l.onError(this, e));
            }
        });
    }

    /**
     * Only records the subscriber under its stream id so that switch reports reach it; the SDK
     * also starts receiving the stream and calls the subscriber listener's onConnected, which this
     * method does not do.
     */
    public void subscribe(SubscriberKit subscriber) {
        synchronized (subscribers) {
            subscribers.put(subscriber.getStream().getStreamId(), subscriber);
        }
    }

    public void unsubscribe(SubscriberKit subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber.getStream().getStreamId());
        }
    }

    private void pollQuietly() {
        try {
            poll();
        } catch (OpentokError e) {
            // the next round tries again
        } catch (JSONException e) {
            // the next round tries again
        }
    }

    /** Reads the room's streams and reports the ones that came and went since the last read. */
    private void poll() throws OpentokError, JSONException {
        if (connectionId == null) {
            return;
        }
        report(readStreams());
    }

    private JSONArray readStreams() throws OpentokError, JSONException {
        return new JSONArray(Transport.call("GET", path() + "/streams", null));
    }

    private void report(JSONArray streams) throws JSONException {
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject json = streams.getJSONObject(i);
            if (connectionId.equals(json.optString("connectionId"))) {
                continue;
            }
            String streamId = json.getString("streamId");
            seen.add(streamId);
            Stream known = remoteStreams.get(streamId);
            if (known == null) {
                Stream stream = Stream.fromJson(json);
                remoteStreams.put(streamId, stream);
                post(l -> l.onStreamReceived(this, stream));
            } else {
                boolean audio = json.optBoolean("hasAudio", true);
                boolean video = json.optBoolean("hasVideo", true);
                main.post(() -> {
                    SubscriberKit subscriber;
                    synchronized (subscribers) {
                        subscriber = subscribers.get(streamId);
                    }
                    if (subscriber != null) {
                        subscriber.streamChanged(audio, video);
                    } else {
                        known.audio = audio;
                        known.video = video;
                    }
                });
            }
        }
        for (String streamId : new HashSet<>(remoteStreams.keySet())) {
            if (!seen.contains(streamId)) {
                Stream stream = remoteStreams.remove(streamId);
                post(l -> l.onStreamDropped(this, stream));
            }
        }
    }

    private interface Call {
        void on(SessionListener listener);
    }

    private void post(Call call) {
        main.post(() -> {
            SessionListener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }
}
