package server;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the activation and account back end (the real one can't be had): the brand's
 * activation pages (seeded from stubs/server/activation.json), e-mail activation with a PIN,
 * invitation tokens and the invitations they list, accounts (exists, sign-in, sign-up, password
 * strength, recovery and change), public login and the public app (each registers a new person of
 * the event), third-party login (checked against the accounts), and the node calls that load a
 * joined event (session, person, bootstrap). Every answer is computed from the request and what the
 * server issued before.
 */
public final class ActivationRoutes implements EventServer.RouteSet {

    /** The PINs sent by e-mail, by the temporary token handed to the app. */
    public final Map<String, Map<String, String>> pins = new HashMap<>();
    /** Invitation tokens and account sign-in tokens, with the e-mail they were given for. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Password reset tokens, with the account's e-mail. */
    public final Map<String, String> resetTokens = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    /** The instance the running server registered, for a test that reads a PIN it issued. */
    public static volatile ActivationRoutes last;

    /** The brand's activation config; its relative addresses are served against the server's. */
    public Map<String, Object> loginConfig;

    @Override
    @SuppressWarnings("unchecked")
    public void register(EventServer server) {
        last = this;
        ServerState state = server.state;
        try {
            Map<String, Object> seed = new ObjectMapper().readValue(
                    new File(System.getProperty("prirero.server.activation", "stubs/server/activation.json")), Map.class);
            loginConfig = (Map<String, Object>) seed.get("login_config");
        } catch (IOException e) {
            throw new IllegalStateException("Can't read the activation seed", e);
        }

        server.addRoute("GET", "/login_config", call -> {
            Map<String, Object> config = server.mapper.convertValue(loginConfig, Map.class);
            config.computeIfPresent("public_app_url", (key, url) -> absolute(server, url));
            for (Map<String, Object> page : (List<Map<String, Object>>) config.getOrDefault("pages", new ArrayList<>())) {
                page.computeIfPresent("endpoint", (key, url) -> absolute(server, url));
            }
            return EventServer.Reply.ok(config);
        });

        // Public login: a new e-mail becomes a person of the event and gets its code in the
        // answer's url; a person already there is sent a mail (empty url).
        server.addRoute("POST", "/public_login/{shortCode}", call -> {
            ServerState.Event event = state.eventByShortCode(call.param("shortCode"));
            if (event == null) return EventServer.Reply.error(404, "Unknown event", 2100);
            String email = lower(call.body.get("email"));
            if (email.isEmpty()) return EventServer.Reply.error(400, "email is required", 400);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("url", invitationsOf(server, email).stream().anyMatch(i -> event.eid.equals(i.get("eid")))
                    ? "" : server.url() + "activate?" + register(event, email, call.body.get("name")));
            answer.put("fp_ext_id", "");
            return EventServer.Reply.ok(answer);
        });

        // The public app: each request registers an anonymous person and answers with its code.
        server.addRoute("GET", "/public_app/{shortCode}", call -> {
            ServerState.Event event = state.eventByShortCode(call.param("shortCode"));
            if (event == null) return EventServer.Reply.error(404, "Unknown event", 2100);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", register(event, "", null));
            return EventServer.Reply.ok(answer);
        });

        // Third-party login: the client's credentials, checked against the accounts; the answer
        // names the account and lists its invitations.
        server.addRoute("POST", "/third_party_login", call -> {
            String email = lower(call.body.get("login"));
            Map<String, Object> account = state.accounts.get(email);
            if (account == null || !String.valueOf(account.get("password")).equals(call.body.get("password"))) {
                return EventServer.Reply.error(401, "Wrong login or password", 1704);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("account_name", email);
            answer.put("invitations", invitationsOf(server, email));
            answer.put("categories", new ArrayList<>());
            return EventServer.Reply.ok(answer);
        });

        // E-mail activation: a person of an event or an account gets a PIN by mail.
        server.addRoute("POST", "/activation/email", call -> {
            String email = lower(call.body.get("email"));
            if (email.isEmpty() || (invitationsOf(server, email).isEmpty() && !state.accounts.containsKey(email))) {
                return EventServer.Reply.error(404, "Unknown e-mail", 2002);
            }
            String token = UUID.randomUUID().toString();
            Map<String, String> pin = new HashMap<>();
            pin.put("email", email);
            pin.put("pin", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
            pins.put(token, pin);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "ok");
            answer.put("token", token);
            answer.put("create_account", !state.accounts.containsKey(email));
            answer.put("form", new LinkedHashMap<>());
            return EventServer.Reply.ok(answer);
        });

        // The PIN typed in the app, against the one mailed for its temporary token.
        server.addRoute("POST", "/tokens/invitations/validate", call -> {
            Map<String, String> pin = pins.get(String.valueOf(call.body.get("token")));
            if (pin == null) return EventServer.Reply.error(401, "Expired PIN", 1159);
            if (!pin.get("pin").equals(String.valueOf(call.body.get("code")))) {
                return EventServer.Reply.error(401, "Invalid PIN", 1161);
            }
            pins.remove(String.valueOf(call.body.get("token")));
            return EventServer.Reply.ok(tokenFor(pin.get("email")));
        });

        server.addRoute("POST", "/tokens/invitations/revoke", call -> {
            if (tokens.remove(String.valueOf(call.body.get("token"))) == null) {
                return EventServer.Reply.error(404, "Unknown token", 404);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("url", "");
            answer.put("fp_ext_id", "");
            return EventServer.Reply.ok(answer);
        });

        // The invitations of the e-mail a token was given for: one per event it is a person of.
        server.addRoute("POST", "/accounts/invitations", call -> {
            String email = tokens.get(String.valueOf(call.body.get("token")));
            if (email == null) return EventServer.Reply.error(401, "Unknown token", 401);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("invitations", invitationsOf(server, email));
            answer.put("categories", new ArrayList<>());
            answer.put("account", email);
            return EventServer.Reply.ok(answer);
        });

        server.addRoute("GET", "/account/exists", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("exists", state.accounts.containsKey(lower(call.query.get("email"))));
            return EventServer.Reply.ok(answer);
        });

        server.addRoute("POST", "/account/signin", call -> {
            String email = lower(call.body.get("email"));
            Map<String, Object> account = state.accounts.get(email);
            if (account == null || !String.valueOf(account.get("password")).equals(call.body.get("password"))) {
                return EventServer.Reply.error(401, "Wrong e-mail or password", 1706);
            }
            return EventServer.Reply.ok(tokenFor(email));
        });

        server.addRoute("POST", "/account/signup", call -> {
            String email = lower(call.body.get("email"));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (email.isEmpty() || state.accounts.containsKey(email) || strength(call.body.get("password")) < 1) {
                answer.put("ok", false);
                answer.put("error", state.accounts.containsKey(email) ? "account exists" : "invalid");
            } else {
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("email", email);
                account.put("password", call.body.get("password"));
                state.accounts.put(email, account);
                answer.put("ok", true);
            }
            return EventServer.Reply.ok(answer);
        });

        server.addRoute("POST", "/account/password/check", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("score", strength(call.body.get("password")));
            return EventServer.Reply.ok(answer);
        });

        server.addRoute("POST", "/account/password/reset", call -> {
            String email = lower(call.body.get("email"));
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean known = state.accounts.containsKey(email);
            if (known) resetTokens.put(UUID.randomUUID().toString(), email);
            answer.put("ok", known);
            return EventServer.Reply.ok(answer);
        });

        server.addRoute("POST", "/account/password/change", call -> {
            String email = resetTokens.get(String.valueOf(call.body.get("token")));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (email == null || strength(call.body.get("newPassword")) < 1) {
                answer.put("ok", false);
                answer.put("error", email == null ? "invalid token" : "weak password");
            } else {
                resetTokens.remove(String.valueOf(call.body.get("token")));
                state.accounts.get(email).put("password", call.body.get("newPassword"));
                answer.put("ok", true);
            }
            return EventServer.Reply.ok(answer);
        });

        // Loading a joined event: the key's session, the person, and the event's navs.
        server.addRoute("POST", "/node/events/{eid}/api/session", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("auth_key", call.header(CoreRoutes.AUTH_HEADER));
            session.put("remote_db_name", call.param("eid"));
            return EventServer.Reply.ok(session);
        });

        server.addRoute("POST", "/node/events/{eid}/api/users/{pid}", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            ServerState.Session session = state.session(call.header(CoreRoutes.AUTH_HEADER), call.param("eid"));
            if (!session.pid.equals(call.param("pid"))) return EventServer.Reply.error(403, "Another person", 403);
            Map<String, Object> person = new LinkedHashMap<>(state.events.get(call.param("eid")).person(session.pid));
            person.remove("code");
            return EventServer.Reply.ok(person);
        });

        // Logout: the device's key for the event stops working.
        server.addRoute("POST", "/node/events/{eid}/revoke", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            state.sessions.remove(call.header(CoreRoutes.AUTH_HEADER));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ok", true);
            return EventServer.Reply.ok(answer);
        });

        server.addRoute("POST", "/node/events/{eid}/api/bootstrap", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            Map<String, Object> navs = new LinkedHashMap<>();
            for (Map<String, Object> doc : state.events.get(call.param("eid")).documents.values()) {
                if (doc.containsKey("nav_type")) navs.put((String) doc.get("_id"), doc);
            }
            Map<String, Object> bootstrap = new LinkedHashMap<>();
            bootstrap.put("navs", navs);
            return EventServer.Reply.ok(bootstrap);
        });
    }

    /** A new person of the event, with a code that starts with the event's short code. */
    private String register(ServerState.Event event, String email, Object name) {
        String code;
        do {
            code = event.shortCode + String.format(Locale.ROOT, "%03d", random.nextInt(1000));
        } while (taken(event, code));
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("_id", "p-" + UUID.randomUUID());
        person.put("code", code);
        person.put("email", email);
        person.put("name", name == null ? "" : name.toString());
        event.people.add(person);
        return code;
    }

    private static boolean taken(ServerState.Event event, String code) {
        return event.people.stream().anyMatch(person -> code.equalsIgnoreCase(String.valueOf(person.get("code"))));
    }

    private static Object absolute(EventServer server, Object url) {
        return url.toString().matches("^[a-z]+://.*") ? url : server.url() + url;
    }

    private Map<String, Object> tokenFor(String email) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        return answer;
    }

    /** One invitation for each event where a person has this e-mail. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> invitationsOf(EventServer server, String email) {
        List<Map<String, Object>> invitations = new ArrayList<>();
        for (ServerState.Event event : server.state.events.values()) {
            for (Map<String, Object> person : event.people) {
                if (!email.equalsIgnoreCase(String.valueOf(person.get("email")))) continue;
                Map<String, Object> description = (Map<String, Object>) event.data.getOrDefault("description", new HashMap<>());
                Map<String, Object> invitation = new LinkedHashMap<>();
                invitation.put("eid", event.eid);
                invitation.put("pid", person.get("_id"));
                invitation.put("actcode", person.get("code"));
                invitation.put("title", description.get("title"));
                invitation.put("node_url", server.nodeUrl());
                invitation.put("venue", description.get("venue"));
                invitation.put("stage", event.data.getOrDefault("stage", "production"));
                invitation.put("timezone", event.data.get("timezone"));
                invitation.put("start_date", description.getOrDefault("start_date", 0));
                invitation.put("end_date", description.getOrDefault("end_date", 0));
                invitations.add(invitation);
            }
        }
        return invitations;
    }

    /** 0 (low) to 3 (very strong): one point for each of length 8, mixed case, and a digit or sign. */
    private static int strength(Object password) {
        String text = password == null ? "" : password.toString();
        if (text.length() < 5) return 0;
        int score = 0;
        if (text.length() >= 8) score++;
        if (!text.equals(text.toLowerCase(Locale.ROOT)) && !text.equals(text.toUpperCase(Locale.ROOT))) score++;
        if (text.chars().anyMatch(c -> !Character.isLetter(c))) score++;
        return score;
    }

    private static String lower(Object value) {
        return value == null ? "" : value.toString().trim().toLowerCase(Locale.ENGLISH);
    }
}
