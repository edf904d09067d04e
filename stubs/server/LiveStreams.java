// Stand-in for the event server's live-stream service: it keeps each live session it is given, the
// questions asked, the viewers, the claps, the polls and their votes, answers the app's REST calls from
// them, and tells the signal socket (SignalSocketServer) what changed, under the signal types the app
// listens to:
//   GET  /api/v1/eid/{eid}/live-stream/{id}                  the session (already_started as given, else whether it is live)
//   GET  /api/v1/eid/{eid}/live-stream/{id}/initial-state    {"poll": running poll or null}
//   GET  /api/v1/eid/{eid}/live-stream/{id}/questions        the questions
//   POST /api/v1/eid/{eid}/live-stream/{id}/questions        {question, anonymous}; an empty question is refused
//   POST /api/v1/eid/{eid}/live-stream/{id}/start-watching   joins the viewers, answers the interaction
//   POST /api/v1/eid/{eid}/live-stream/{id}/stop-watching    leaves the viewers
//   POST /api/v1/eid/{eid}/live-stream/{id}/poll/{execution} {answerId} -> the execution; an unknown answer is refused
//   POST /api/v1/eid/{eid}/log/live-stream/{id}/reactions    {claps}
// The caller is told apart by the auth key of its request, which the event server maps to a person
// (LiveStreamRoutes serves these paths under the event server's node).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LiveStreams {

    private static final class Stream {
        JSONObject session;
        final List<JSONObject> questions = new ArrayList<>();
        final Map<String, String> viewers = new LinkedHashMap<>();
        int claps;
        JSONObject poll;
        final Map<String, String> votes = new LinkedHashMap<>();
    }

    private final Map<String, Stream> streams = new LinkedHashMap<>();
    private final SignalSocketServer signals;

    public LiveStreams(SignalSocketServer signals) {
        this.signals = signals;
    }

    /** Puts a live session (its JSON fields, e.g. "qna", "clapping", "is_live") under an event. */
    public synchronized void putSession(String eid, String id, Map<String, ?> session) {
        Stream stream = stream(eid, id);
        stream.session = new JSONObject(session);
        try {
            stream.session.put("id", id);
            // A live session has started: the app lifts a stream's countdown on already_started (or is_published).
            if (!stream.session.has("already_started")) stream.session.put("already_started", stream.session.optBoolean("is_live"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        publish("document/live_stream/" + id + "/update", new JSONObject());
    }

    /** Starts a poll with the given answers and tells the viewers; returns its execution id. */
    public synchronized String executePoll(String eid, String id, String question, String... answers) {
        Stream stream = stream(eid, id);
        try {
            JSONArray list = new JSONArray();
            for (String answer : answers) {
                list.put(new JSONObject().put("id", "answer-" + UUID.randomUUID()).put("text", answer));
            }
            stream.poll = new JSONObject().put("id", "poll-" + UUID.randomUUID()).put("question", question)
                    .put("answers", list).put("results_released", false);
            stream.votes.clear();
            publish(id + "/poll/executed", new JSONObject().put("pollExecution", stream.poll));
            return stream.poll.getString("id");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Releases the running poll's results to its viewers. */
    public synchronized void releaseResults(String eid, String id) throws JSONException {
        Stream stream = stream(eid, id);
        stream.poll.put("results_released", true);
        publish(id + "/poll/results/" + stream.poll.getString("id"), pollOf(stream, null));
    }

    public synchronized void closePoll(String eid, String id) {
        Stream stream = stream(eid, id);
        stream.poll = null;
        stream.votes.clear();
        publish(id + "/poll/closed", new JSONObject());
    }

    /** Marks a question as the one being answered now. */
    public synchronized void highlight(String eid, String id, String questionId) throws JSONException {
        Stream stream = stream(eid, id);
        for (JSONObject question : stream.questions) {
            if (questionId.equals(question.optString("id"))) {
                question.put("status", "highlighted");
            } else if ("highlighted".equals(question.optString("status"))) {
                question.put("status", "answered");
            }
        }
        publishQuestions(id, stream);
    }

    public synchronized List<JSONObject> questions(String eid, String id) {
        return new ArrayList<>(stream(eid, id).questions);
    }

    private Stream stream(String eid, String id) {
        String key = eid + "/" + id;
        Stream stream = streams.get(key);
        if (stream == null) {
            stream = new Stream();
            streams.put(key, stream);
        }
        return stream;
    }

    /**
     * Answers one request: {status, JSON text}. The path's parts follow "api/v1/eid/{eid}/..."; who is
     * the caller's {pid, name}, or null for an unknown caller.
     */
    public synchronized Object[] handle(String method, String[] path, String body, String[] who) {
        try {
            return route(method, path, body == null || body.isEmpty() ? new JSONObject() : new JSONObject(body), who);
        } catch (JSONException e) {
            return new Object[]{400, "{\"error\":\"bad request\"}"};
        }
    }

    private Object[] route(String method, String[] p, JSONObject body, String[] who) throws JSONException {
        // "", api, v1, eid, {eid}, live-stream, {id}, [action], [execution]
        // "", api, v1, eid, {eid}, log, live-stream, {id}, reactions
        // (the first part is whatever comes before "api": the node's own path)
        if (p.length == 9 && "log".equals(p[5]) && "reactions".equals(p[8]) && "POST".equals(method)) {
            Stream stream = stream(p[4], p[7]);
            stream.claps += body.optInt("claps", 1);
            publishInteraction(p[7], stream);
            return ok(new JSONObject().put("claps", stream.claps));
        }
        if (p.length < 7 || !"live-stream".equals(p[5])) {
            return new Object[]{404, "{\"error\":\"not found\"}"};
        }
        String id = p[6];
        Stream stream = stream(p[4], id);
        if (stream.session == null) {
            return new Object[]{404, "{\"error\":\"no such live stream\"}"};
        }
        String action = p.length > 7 ? p[7] : "";
        if (who == null && !action.isEmpty()) {
            return new Object[]{401, "{\"error\":\"unknown person\"}"};
        }
        switch (action) {
            case "":
                return ok(stream.session);
            case "initial-state":
                return ok(new JSONObject().put("poll", stream.poll == null ? JSONObject.NULL : pollOf(stream, who[0])));
            case "questions":
                if ("GET".equals(method)) {
                    return ok(new JSONArray(stream.questions));
                }
                String text = body.optString("question", "").trim();
                if (text.isEmpty()) {
                    return new Object[]{400, "{\"error\":\"empty question\"}"};
                }
                boolean anonymous = body.optBoolean("anonymous", false);
                JSONObject question = new JSONObject().put("id", "question-" + UUID.randomUUID())
                        .put("pid", who[0]).put("participant", anonymous ? JSONObject.NULL : who[1])
                        .put("question", text).put("sent", System.currentTimeMillis() / 1000L).put("status", "pending");
                stream.questions.add(question);
                publishQuestions(id, stream);
                return ok(question);
            case "start-watching":
                stream.viewers.put(who[0], who[1]);
                publishInteraction(id, stream);
                return ok(interactionOf(stream));
            case "stop-watching":
                stream.viewers.remove(who[0]);
                publishInteraction(id, stream);
                return ok(interactionOf(stream));
            case "poll":
                if (stream.poll == null || p.length < 9 || !p[8].equals(stream.poll.getString("id"))) {
                    return new Object[]{404, "{\"error\":\"no such poll\"}"};
                }
                String answerId = body.optString("answerId", "");
                if (!hasAnswer(stream.poll, answerId)) {
                    return new Object[]{400, "{\"error\":\"unknown answer\"}"};
                }
                stream.votes.put(who[0], answerId);
                publish(id + "/poll/results/" + p[8], pollOf(stream, null));
                // The vote is answered with the poll execution as it now stands.
                return ok(pollOf(stream, who[0]).getJSONObject("pollExecution"));
            default:
                return new Object[]{404, "{\"error\":\"not found\"}"};
        }
    }

    private static boolean hasAnswer(JSONObject poll, String answerId) throws JSONException {
        JSONArray answers = poll.getJSONArray("answers");
        for (int i = 0; i < answers.length(); i++) {
            if (answerId.equals(answers.getJSONObject(i).optString("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The running poll, with vote counts once its results are released, and the caller's answer. */
    private static JSONObject pollOf(Stream stream, String pid) throws JSONException {
        JSONObject execution = new JSONObject(stream.poll.toString());
        if (execution.optBoolean("results_released")) {
            JSONArray answers = execution.getJSONArray("answers");
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                int votes = 0;
                for (String vote : stream.votes.values()) {
                    if (vote.equals(answer.getString("id"))) {
                        votes++;
                    }
                }
                answer.put("votes", votes);
            }
        }
        String userAnswer = pid == null ? null : stream.votes.get(pid);
        return new JSONObject().put("pollExecution", execution).put("userAnswer", userAnswer == null ? JSONObject.NULL : userAnswer);
    }

    private static JSONObject interactionOf(Stream stream) throws JSONException {
        JSONArray participants = new JSONArray();
        for (Map.Entry<String, String> viewer : stream.viewers.entrySet()) {
            participants.put(new JSONObject().put("pid", viewer.getKey()).put("participant", viewer.getValue()));
        }
        return new JSONObject()
                .put("viewers", new JSONObject().put("count", stream.viewers.size()).put("length", stream.viewers.size()).put("participants", participants))
                .put("reactions", new JSONObject().put("claps", stream.claps));
    }

    private void publishQuestions(String id, Stream stream) {
        try {
            publish("liveStream/" + id + "/questions", new JSONObject().put("questions", new JSONArray(stream.questions)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void publishInteraction(String id, Stream stream) throws JSONException {
        publish("liveStream/" + id + "/interactions", interactionOf(stream));
    }

    private void publish(String type, JSONObject signal) {
        if (signals == null) {
            return;
        }
        try {
            signals.publish(signal.put("type", type));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] ok(Object json) {
        return new Object[]{200, json.toString()};
    }
}
