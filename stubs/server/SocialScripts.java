package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the event server's app scripts of notes, conversations and meetings (the event
 * back end cannot be had). It keeps in memory what it is sent and answers from it; run(path,
 * params, pid) gives the script's "response", or throws ScriptError for a request the real server
 * refuses.
 */
public final class SocialScripts {

    /** A refused request: the HTTP status and the message the server stand-in answers with. */
    public static final class ScriptError extends RuntimeException {
        public final int status;

        public ScriptError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final String NOTES_GET = "notes/get";
    public static final String NOTES_SAVE = "notes/save";
    public static final String NOTES_DELETE = "notes/delete";
    public static final String NOTES_PARENT = "notes/parent";
    public static final String CHATS_MESSAGES = "chats/messages";
    public static final String CHATS_CONVERSATIONS = "chats/conversations";
    public static final String CHATS_SEND = "chats/send";
    public static final String CHATS_MARK_READ = "chats/mark_read";
    public static final String CHATS_RENAME = "chats/rename";
    public static final String CHATS_PARTICIPANTS_SEARCH = "chats/participants_search";
    public static final String MEETINGS_SAVE = "meetings/save";
    public static final String MEETINGS_DELETE = "meetings/delete";
    public static final String MEETINGS_PARTICIPANTS = "meetings/participants";
    public static final String MEETINGS_BLOCKS = "meetings/blocks";

    private final List<Map<String, Object>> people;
    private final Map<String, Map<String, Object>> parents;
    private final Map<String, Map<String, Object>> notes = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> conversations = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> messages = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> meetings = new LinkedHashMap<>();

    /**
     * @param people  the event's people ({_id, fname, lname}), who can be searched and invited
     * @param parents documents a note can hang under, by id ({title})
     */
    public SocialScripts(List<Map<String, Object>> people, Map<String, Map<String, Object>> parents) {
        this.people = people;
        this.parents = parents;
    }

    public boolean handles(String path) {
        return path.startsWith("notes/") || path.startsWith("chats/") || path.startsWith("meetings/");
    }

    public synchronized Object run(String path, Map<String, Object> params, String pid) {
        switch (path) {
            case NOTES_GET: return note(text(params, "id"));
            case NOTES_SAVE: return saveNote(map(params, "note"), pid);
            case NOTES_DELETE: return deleteNote(text(params, "id"));
            case NOTES_PARENT: return parent(text(params, "id"));
            case CHATS_MESSAGES: return messagesOf(text(params, "conversation_id"), pid);
            case CHATS_CONVERSATIONS: return conversationsOf(pid);
            case CHATS_SEND: return send(map(params, "message"), pid);
            case CHATS_MARK_READ: return markRead(map(params, "messageReadInfo"), pid);
            case CHATS_RENAME: return rename(text(params, "conversation_id"), text(params, "chat_name"));
            case CHATS_PARTICIPANTS_SEARCH:
            case MEETINGS_PARTICIPANTS: return search(text(params, "searchTerm"), pid);
            case MEETINGS_SAVE: return saveMeeting(params, pid);
            case MEETINGS_DELETE: return deleteMeeting(text(params, "id"));
            case MEETINGS_BLOCKS: return meetingBlocks();
            default: throw new ScriptError(404, "No script " + path);
        }
    }

    // Notes

    private Map<String, Object> note(String id) {
        Map<String, Object> note = notes.get(id);
        if (note == null) throw new ScriptError(404, "No note " + id);
        return note;
    }

    private Map<String, Object> saveNote(Map<String, Object> note, String pid) {
        if (note == null) throw new ScriptError(400, "note is required");
        Map<String, Object> stored = new LinkedHashMap<>(note);
        String id = text(note, "_id");
        if (id == null) id = UUID.randomUUID().toString();
        stored.put("_id", id);
        stored.put("fp_type", "note");
        stored.put("fp_owner", pid);
        notes.put(id, stored);
        return stored;
    }

    private Map<String, Object> deleteNote(String id) {
        if (notes.remove(id) == null) throw new ScriptError(404, "No note " + id);
        return result("deleted", id);
    }

    private Map<String, Object> parent(String id) {
        Map<String, Object> parent = parents.get(id);
        if (parent == null) throw new ScriptError(404, "No document " + id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", parent.get("title"));
        info.put("actions", new ArrayList<>());
        return info;
    }

    // Conversations

    /** The thread in time order, each message with its read status for the one asking. */
    private List<Map<String, Object>> messagesOf(String conversationId, String pid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> message : messages.getOrDefault(conversationId, new ArrayList<>())) {
            Map<String, Object> row = new LinkedHashMap<>(message);
            row.remove("read_by");
            boolean mine = pid != null && pid.equals(message.get("sender_pid"));
            boolean read = mine || readBy(message).contains(pid);
            row.put("read_status", read ? "read" : "unread");
            out.add(row);
        }
        return out;
    }

    /**
     * The asker's conversations, the one with the newest message first: those they are a participant in or have
     * written in, and the open ones (no participants named). Each row: its _id, chat_name (the room's name, else
     * the names of the others in it), the last message's body, sender (name), last_ts (seconds), read_status
     * for the one asking, and participants ({pid, name}: the room's people and whoever wrote in it), which the
     * thread's nav takes as its names.
     */
    private List<Map<String, Object>> conversationsOf(String pid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> conversation : conversations.values()) {
            String id = (String) conversation.get("_id");
            List<Map<String, Object>> thread = messages.getOrDefault(id, new ArrayList<>());
            if (thread.isEmpty()) continue;
            Map<?, ?> participants = (Map<?, ?>) conversation.get("participants");
            List<String> others = new ArrayList<>();
            boolean member = participants.isEmpty() || participants.containsKey(pid);
            for (Object person : participants.keySet()) if (!person.equals(pid)) others.add(nameOf(person));
            for (Map<String, Object> message : thread) {
                Object sender = message.get("sender_pid");
                if (sender != null && sender.equals(pid)) member = true;
                else if (sender != null && !others.contains(nameOf(sender))) others.add(nameOf(sender));
            }
            if (!member) continue;
            Map<String, Object> last = thread.get(thread.size() - 1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("_id", id);
            row.put("chat_name", conversation.get("chat_name") != null ? conversation.get("chat_name") : String.join(", ", others));
            row.put("body", last.get("body"));
            row.put("sender", nameOf(last.get("sender_pid")));
            row.put("last_ts", ((Number) last.get("timestamp")).longValue() / 1000);
            boolean read = pid != null && (pid.equals(last.get("sender_pid")) || readBy(last).contains(pid));
            row.put("read_status", read ? "read" : "unread");
            Map<Object, Object> names = new LinkedHashMap<>(participants);
            for (Map<String, Object> message : thread) names.putIfAbsent(message.get("sender_pid"), nameOf(message.get("sender_pid")));
            List<Map<String, Object>> named = new ArrayList<>();
            for (Map.Entry<Object, Object> person : names.entrySet()) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("pid", person.getKey());
                entry.put("name", person.getValue());
                named.add(entry);
            }
            row.put("participants", named);
            rows.add(0, row);
        }
        return rows;
    }

    private String nameOf(Object pid) {
        for (Map<String, Object> person : people) {
            if (person.get("_id").equals(pid)) return person.get("fname") + " " + person.get("lname");
        }
        return String.valueOf(pid);
    }

    private Map<String, Object> send(Map<String, Object> message, String pid) {
        if (message == null) throw new ScriptError(400, "message is required");
        String body = text(message, "body");
        if (body == null || body.trim().isEmpty()) throw new ScriptError(400, "An empty message is not sent");
        String conversationId = text(message, "conversation_id");
        if (conversationId == null) throw new ScriptError(400, "conversation_id is required");
        Map<String, Object> conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new LinkedHashMap<>();
            conversation.put("_id", conversationId);
            Object participants = message.get("participants");
            conversation.put("participants", participants instanceof Map ? participants : new HashMap<>());
        }
        // The conversations stay in the order of their last message.
        conversations.remove(conversationId);
        conversations.put(conversationId, conversation);
        Map<String, Object> stored = new LinkedHashMap<>(message);
        if (text(message, "_id") == null) stored.put("_id", UUID.randomUUID().toString());
        stored.put("type", "message");
        stored.put("sender_pid", pid);
        stored.put("timestamp", System.currentTimeMillis());
        stored.put("read_by", new ArrayList<String>());
        messages.computeIfAbsent(conversationId, k -> new ArrayList<>()).add(stored);
        Map<String, Object> answer = new LinkedHashMap<>(stored);
        answer.remove("read_by");
        return answer;
    }

    private Map<String, Object> markRead(Map<String, Object> info, String pid) {
        if (info == null) throw new ScriptError(400, "messageReadInfo is required");
        String messageId = text(info, "parent_mail");
        for (Map<String, Object> message : messages.getOrDefault(text(info, "conversation_id"), new ArrayList<>())) {
            if (message.get("_id").equals(messageId)) {
                if (!readBy(message).contains(pid)) readBy(message).add(pid);
                return result("read", messageId);
            }
        }
        throw new ScriptError(404, "No message " + messageId);
    }

    private Map<String, Object> rename(String conversationId, String name) {
        Map<String, Object> conversation = conversations.get(conversationId);
        if (conversation == null) throw new ScriptError(404, "No conversation " + conversationId);
        if (name == null || name.trim().isEmpty()) throw new ScriptError(400, "The name is empty");
        conversation.put("chat_name", name);
        return conversation;
    }

    /** People whose first or last name contains the term ({id, fname, lname}), leaving out the one asking. */
    private List<Map<String, Object>> search(String term, String pid) {
        String needle = term == null ? "" : term.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> person : people) {
            if (person.get("_id").equals(pid)) continue;
            String name = (person.get("fname") + " " + person.get("lname")).toLowerCase(Locale.ROOT);
            if (!name.contains(needle)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", person.get("_id"));
            row.put("fname", person.get("fname"));
            row.put("lname", person.get("lname"));
            found.add(row);
        }
        return found;
    }

    // Meetings

    private Map<String, Object> saveMeeting(Map<String, Object> params, String pid) {
        String title = text(params, "title");
        if (title == null || title.trim().isEmpty()) throw new ScriptError(400, "A meeting needs a title");
        Map<String, Object> meeting = new LinkedHashMap<>(params);
        String id = text(params, "id");
        if (id == null) id = UUID.randomUUID().toString();
        meeting.remove("id");
        meeting.put("_id", id);
        meeting.put("organizer", pid);
        meetings.put(id, meeting);
        return meeting;
    }

    private Map<String, Object> deleteMeeting(String id) {
        if (meetings.remove(id) == null) throw new ScriptError(404, "No meeting " + id);
        return result("deleted", id);
    }

    /** A "meeting" block per meeting (blocks list data source): its end from the duration in minutes, its people by id. */
    private List<Map<String, Object>> meetingBlocks() {
        List<Map<String, Object>> blocks = new ArrayList<>();
        for (Map<String, Object> meeting : meetings.values()) {
            Map<String, Object> content = new LinkedHashMap<>(meeting);
            if (meeting.get("start_ts") instanceof Number && meeting.get("duration") instanceof Number) {
                content.put("end_ts", ((Number) meeting.get("start_ts")).longValue() + 60L * ((Number) meeting.get("duration")).longValue());
            }
            List<Map<String, Object>> participants = new ArrayList<>();
            for (Map<String, Object> person : people) {
                if (meeting.get("participants") instanceof List && ((List<?>) meeting.get("participants")).contains(person.get("_id"))) {
                    participants.add(person);
                }
            }
            content.put("participants", participants);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", content);
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("id", meeting.get("_id"));
            block.put("type", "meeting");
            block.put("data", data);
            blocks.add(block);
        }
        return blocks;
    }

    // What the tests and the README read back

    public synchronized Map<String, Map<String, Object>> notes() {
        return new LinkedHashMap<>(notes);
    }

    public synchronized Map<String, Map<String, Object>> meetings() {
        return new LinkedHashMap<>(meetings);
    }

    public synchronized Map<String, Map<String, Object>> conversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized List<Map<String, Object>> storedMessages(String conversationId) {
        return new ArrayList<>(messages.getOrDefault(conversationId, new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static List<String> readBy(Map<String, Object> message) {
        return (List<String>) message.get("read_by");
    }

    private static Map<String, Object> result(String key, String value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, value);
        return out;
    }

    private static String text(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }
}
