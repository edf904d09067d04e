package server;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The event server stand-in's memory: events with their people, documents and data collections,
 * the accounts, and the keys handed out at join. Routes read and change it under its lock.
 */
public final class ServerState {

    /** An event as the seed file gives it. */
    public static final class Event {
        public final String eid;
        public final String shortCode;
        public final Map<String, Object> data;
        public final List<Map<String, Object>> people = new ArrayList<>();
        public final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
        public final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
        /** What the notes, conversations and meetings scripts keep (SocialRoutes.scriptsOf). */
        public SocialScripts social;

        Event(String eid, String shortCode, Map<String, Object> data) {
            this.eid = eid;
            this.shortCode = shortCode;
            this.data = data;
        }

        public Map<String, Object> person(String pid) {
            for (Map<String, Object> person : people) {
                if (pid.equals(person.get("_id"))) return person;
            }
            return null;
        }
    }

    /** The person a join key was given to. */
    public static final class Session {
        public final String eid;
        public final String pid;

        Session(String eid, String pid) {
            this.eid = eid;
            this.pid = pid;
        }
    }

    public final Map<String, Event> events = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    /** Tokens handed to signed-in accounts: token to the account's e-mail. */
    public final Map<String, String> accountTokens = new HashMap<>();

    /** A new token for the account with this e-mail. */
    public String newAccountToken(String email) {
        String token = UUID.randomUUID().toString();
        accountTokens.put(token, email.toLowerCase(Locale.ENGLISH));
        return token;
    }

    @SuppressWarnings("unchecked")
    static ServerState load(ObjectMapper mapper, File seed) throws IOException {
        ServerState state = new ServerState();
        Map<String, Object> root = mapper.readValue(seed, Map.class);
        for (Map<String, Object> raw : (List<Map<String, Object>>) root.getOrDefault("events", new ArrayList<>())) {
            Event event = new Event((String) raw.get("eid"), ((String) raw.get("short_code")).toUpperCase(Locale.ENGLISH), raw);
            event.people.addAll((List<Map<String, Object>>) raw.getOrDefault("people", new ArrayList<>()));
            for (Map<String, Object> doc : (List<Map<String, Object>>) raw.getOrDefault("documents", new ArrayList<>())) {
                Map<String, Object> copy = new LinkedHashMap<>(doc);
                copy.put("_rev", "1-" + Integer.toHexString(copy.hashCode()));
                event.documents.put((String) doc.get("_id"), copy);
            }
            Map<String, Object> collections = (Map<String, Object>) raw.getOrDefault("collections", new HashMap<>());
            for (Map.Entry<String, Object> entry : collections.entrySet()) {
                event.collections.put(entry.getKey(), new ArrayList<>((List<Map<String, Object>>) entry.getValue()));
            }
            state.events.put(event.eid, event);
        }
        for (Map<String, Object> account : (List<Map<String, Object>>) root.getOrDefault("accounts", new ArrayList<>())) {
            state.accounts.put(((String) account.get("email")).toLowerCase(Locale.ENGLISH), new LinkedHashMap<>(account));
        }
        return state;
    }

    public Event eventByShortCode(String shortCode) {
        for (Event event : events.values()) {
            if (event.shortCode.equalsIgnoreCase(shortCode)) return event;
        }
        return null;
    }

    /** The person of this event whose activation code this is, or null. */
    public Map<String, Object> personByCode(Event event, String code) {
        for (Map<String, Object> person : event.people) {
            if (code != null && code.equalsIgnoreCase((String) person.get("code"))) return person;
        }
        return null;
    }

    public String newSession(String eid, String pid) {
        String key = UUID.randomUUID().toString();
        sessions.put(key, new Session(eid, pid));
        return key;
    }

    /** The session of a request's key, when it was given for this event. */
    public Session session(String authKey, String eid) {
        Session session = authKey == null ? null : sessions.get(authKey);
        return session != null && session.eid.equals(eid) ? session : null;
    }
}
