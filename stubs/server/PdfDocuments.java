package server;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the event server's documents (the event back end cannot be had): the PDF files the
 * document nav items point at, and the highlights and notes saved for them, kept in memory as
 * stored documents with "_id" and "_rev". Paths are relative to the event (/events/{eid}/):
 * GET files/{name}.pdf gives the PDF, made with PDFBox from the seeded page texts; GET api/{id}
 * gives a saved annotation document; POST api/ (create) or api/{id} (update) with {"doc": {...}}
 * stores one and answers {status, id, rev}. A refused request throws ScriptError with its status.
 */
public final class PdfDocuments {

    private final Map<String, List<String>> files;
    private final Map<String, Map<String, Object>> saved = new LinkedHashMap<>();
    private int nextId = 1;

    /** @param files the event's PDFs by file name (without ".pdf"), one text per page */
    public PdfDocuments(Map<String, List<String>> files) {
        this.files = files;
    }

    /** Whether the request is one of these: a PDF file, or a saved annotation document. */
    public synchronized boolean handles(String method, String path, Map<String, Object> body) {
        if (path.startsWith("files/") && path.endsWith(".pdf")) return "GET".equals(method);
        if (!path.startsWith("api/")) return false;
        if ("GET".equals(method)) return saved.containsKey(path.substring(4));
        Object doc = body == null ? null : body.get("doc");
        return "POST".equals(method) && doc instanceof Map && "pdf".equals(((Map<?, ?>) doc).get("type"));
    }

    public synchronized byte[] file(String path) {
        String name = path.substring("files/".length(), path.length() - ".pdf".length());
        List<String> pages = files.get(name);
        if (pages == null) throw new SocialScripts.ScriptError(404, "No file " + path);
        return render(pages);
    }

    public synchronized Map<String, Object> get(String path) {
        Map<String, Object> doc = saved.get(path.substring(4));
        if (doc == null) throw new SocialScripts.ScriptError(404, "No document " + path);
        return doc;
    }

    /** Creates (no id in the path or the doc) or updates a saved annotation document. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> save(String path, Map<String, Object> body) {
        Map<String, Object> doc = (Map<String, Object>) body.get("doc");
        String id = path.length() > 4 ? path.substring(4) : (String) doc.get("_id");
        Map<String, Object> stored = id == null ? null : saved.get(id);
        if (id != null && stored == null) throw new SocialScripts.ScriptError(404, "No document " + id);
        Object rev = doc.get("_rev");
        if (stored != null && rev != null && !rev.equals(stored.get("_rev"))) {
            throw new SocialScripts.ScriptError(409, "Document update conflict");
        }
        int revision = stored == null ? 1 : Integer.parseInt(((String) stored.get("_rev")).split("-")[0]) + 1;
        if (id == null) id = "pdfnote-" + nextId++;
        Map<String, Object> next = new LinkedHashMap<>(doc);
        next.put("_id", id);
        next.put("_rev", revision + "-" + Integer.toHexString(next.hashCode()));
        saved.put(id, next);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", stored == null ? "created" : "updated");
        answer.put("id", id);
        answer.put("rev", next.get("_rev"));
        return answer;
    }

    private static byte[] render(List<String> pages) {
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
        } catch (IOException e) {
            throw new SocialScripts.ScriptError(500, e.getMessage());
        }
    }
}
