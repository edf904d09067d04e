/*
 * Maps the X-PrireRo-Account header to an e-mail (401 if unknown) and lists one invitation for
 * each person, in any event, whose e-mail matches it ignoring case, with missing dates given as 0.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event server stand-in's invitations: an account (named by a token in
 * ServerState.accountTokens) is invited to every event where a person has its e-mail.
 */
public final class InvitationRoutes implements EventServer.RouteSet {

    @Override
    @SuppressWarnings("unchecked")
    public void register(EventServer server) {
        ServerState state = server.state;
        server.addRoute("GET", "/accounts/invitations", call -> {
            String email = state.accountTokens.get(call.header("X-PrireRo-Account"));
            if (email == null) return EventServer.Reply.error(401, "Unknown account token", 401);
            List<Map<String, Object>> invitations = new ArrayList<>();
            for (ServerState.Event event : state.events.values()) {
                for (Map<String, Object> person : event.people) {
                    if (!email.equalsIgnoreCase((String) person.get("email"))) continue;
                    Map<String, Object> description = (Map<String, Object>) event.data.get("description");
                    Map<String, Object> invitation = new LinkedHashMap<>();
                    invitation.put("eid", event.eid);
                    invitation.put("pid", person.get("_id"));
                    invitation.put("actcode", person.get("code"));
                    invitation.put("title", description == null ? null : description.get("title"));
                    invitation.put("start_date", description == null ? 0 : description.getOrDefault("start_date", 0));
                    invitation.put("end_date", description == null ? 0 : description.getOrDefault("end_date", 0));
                    invitation.put("timezone", event.data.get("timezone"));
                    invitation.put("stage", event.data.get("stage"));
                    invitations.add(invitation);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("invitations", invitations);
            answer.put("account", email);
            return EventServer.Reply.ok(answer);
        });
    }
}
