package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event server stand-in: what the app functions ask of the event's node besides the data sources:
 * a document's attachment (PUT api/{docId}/{name}?rev=, as saveattach sends it after the document)
 * and the open-document action (app script actions/open-document), which answers the event that
 * opens the document's nav item.
 */
public final class FunctionRoutes implements EventServer.RouteSet {

    @Override
    @SuppressWarnings("unchecked")
    public void register(EventServer server) {
        ServerState state = server.state;

        // The attachment joins the document of that revision under its name; the document gets a new revision.
        server.addRoute("PUT", "/node/events/{eid}/api/{docId}/{name}", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            Map<String, Object> doc = state.events.get(call.param("eid")).documents.get(call.param("docId"));
            if (doc == null) return EventServer.Reply.error(404, "missing", 404);
            String rev = (String) doc.get("_rev");
            if (rev == null || !rev.equals(call.query.get("rev"))) return EventServer.Reply.error(409, "Document update conflict", 409);
            Object bytes = call.body.get("bytes");
            if (!(bytes instanceof byte[])) return EventServer.Reply.error(400, "No attachment", 400);
            Map<String, Object> attachments = new LinkedHashMap<>((Map<String, Object>) doc.getOrDefault("_attachments", new LinkedHashMap<>()));
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("content_type", call.header("Content-Type"));
            attachment.put("length", ((byte[]) bytes).length);
            attachments.put(call.param("name"), attachment);
            doc.put("_attachments", attachments);
            int generation = Integer.parseInt(rev.substring(0, rev.indexOf('-'))) + 1;
            doc.put("_rev", generation + "-" + Integer.toHexString(attachments.hashCode()));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ok", true);
            answer.put("id", doc.get("_id"));
            answer.put("rev", doc.get("_rev"));
            return EventServer.Reply.ok(answer);
        });

        // Opening a document: the event's document nav item of that id is opened by the app (opennav).
        server.addRoute("POST", "/node/events/{eid}/appscripts/actions/open-document", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            Map<String, Object> doc = state.events.get(call.param("eid")).documents.get(String.valueOf(call.body.get("_id")));
            if (doc == null || !"document_nav".equals(doc.get("nav_type"))) return EventServer.Reply.error(404, "No such document", 404);
            Map<String, Object> open = new LinkedHashMap<>();
            open.put("method", "opennav");
            open.put("params", Map.of("nav_id", doc.get("_id")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("events", List.of(open));
            answer.put("response", Map.of("opened", doc.get("_id")));
            return EventServer.Reply.ok(answer);
        });
    }
}
