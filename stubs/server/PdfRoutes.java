package server;

import com.fasterxml.jackson.core.type.TypeReference;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event server stand-in's documents part (the event back end can't be had). Seeded from
 * stubs/server/pdf_files.json: {eid: {"files": {name: [page text...]}, "documents": [...]}}; the
 * documents (document nav items, saved highlights and notes) join the event's documents. It serves
 * the PDF files the document nav items point at (files/{name}.pdf, made with PDFBox from the page
 * texts; sent as the body's bytes) and saves a PDF's highlights and notes, {"doc": {...}} posted to
 * api (create) or api/{docId} (update), as a stored document with "_id" and "_rev", which CoreRoutes'
 * GET api/{docId} then gives back.
 */
public final class PdfRoutes implements EventServer.RouteSet {

    @Override
    public void register(EventServer server) {
        ServerState state = server.state;
        Map<String, Map<String, List<String>>> files = new LinkedHashMap<>();
        for (Map.Entry<String, Seed> seeded : load(server).entrySet()) {
            files.put(seeded.getKey(), seeded.getValue().files);
            ServerState.Event event = state.events.get(seeded.getKey());
            if (event == null) continue;
            for (Map<String, Object> doc : seeded.getValue().documents) event.documents.put((String) doc.get("_id"), doc);
        }
        int[] nextId = {1};

        // A PDF of the event, at the collection-file URL the app builds from a doc_location "files/{name}.pdf".
        server.addRoute("GET", "/node/events/{eid}/api/files/{name}", call -> {
            Map<String, List<String>> eventFiles = files.get(call.param("eid"));
            String name = call.param("name").replaceAll("\\.pdf$", "");
            List<String> pages = eventFiles == null ? null : eventFiles.get(name);
            if (pages == null) return EventServer.Reply.error(404, "No file " + call.param("name"), 404);
            return new EventServer.Reply(200, render(pages));
        });

        // Highlights and notes: {"doc": {...}} to api creates a document, to api/{docId} updates it.
        EventServer.Route save = call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            Object sent = call.body.get("doc");
            if (!(sent instanceof Map)) return EventServer.Reply.error(400, "doc is required", 400);
            @SuppressWarnings("unchecked")
            Map<String, Object> doc = (Map<String, Object>) sent;
            Map<String, Map<String, Object>> docs = state.events.get(call.param("eid")).documents;
            String id = call.param("docId");
            Map<String, Object> current = id == null ? null : docs.get(id);
            if (id != null && current == null) return EventServer.Reply.error(404, "missing", 404);
            Object rev = doc.get("_rev");
            if (current != null && rev != null && !rev.equals(current.get("_rev"))) {
                return EventServer.Reply.error(409, "Document update conflict", 409);
            }
            String currentRev = current == null ? null : (String) current.get("_rev");
            int generation = currentRev == null ? 1 : Integer.parseInt(currentRev.substring(0, currentRev.indexOf('-'))) + 1;
            if (id == null) {
                do id = "pdf-annotations-" + nextId[0]++; while (docs.containsKey(id));
            }
            Map<String, Object> stored = new LinkedHashMap<>(doc);
            stored.put("_id", id);
            stored.put("_rev", generation + "-" + Integer.toHexString(doc.hashCode()));
            docs.put(id, stored);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", current == null ? "created" : "updated");
            answer.put("id", id);
            answer.put("rev", stored.get("_rev"));
            return EventServer.Reply.ok(answer);
        };
        server.addRoute("POST", "/node/events/{eid}/api", save);
        server.addRoute("POST", "/node/events/{eid}/api/{docId}", save);
    }

    /** One event's seed: its PDFs' page texts by file name, and documents to add to the event. */
    public static final class Seed {
        public Map<String, List<String>> files = new LinkedHashMap<>();
        public List<Map<String, Object>> documents = new ArrayList<>();
    }

    private static Map<String, Seed> load(EventServer server) {
        File seed = new File(System.getProperty("prirero.server.pdf_files", "stubs/server/pdf_files.json"));
        try {
            return server.mapper.readValue(seed, new TypeReference<Map<String, Seed>>() {});
        } catch (IOException e) {
            return new LinkedHashMap<>();
        }
    }

    private static byte[] render(List<String> pages) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String text : pages) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                    content.newLineAtOffset(72, 760);
                    for (String line : text.split("\n")) {
                        content.showText(line);
                        content.newLineAtOffset(0, -20);
                    }
                    content.endText();
                }
            }
            document.save(out);
            return out.toByteArray();
        }
    }
}
