// Stand-in for the PDF SDK (com.pspdfkit), which is not served: the document behind the stand-in. Pages,
// sizes and text (with the position of each character) are read once with PDFBox; annotations live in
// memory. Saving annotations into the file needs the SDK's annotation-editing licence, which the stand-in
// never has. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.document;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.LicenseGate;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PdfBoxDocument implements PdfDocument, AnnotationProvider.Owner {
    /** One character of a page with its box in PDF points (top above bottom). */
    public static final class Glyph {
        public final char c;
        public final RectF rect;

        Glyph(char c, RectF rect) { this.c = c; this.rect = rect; }
    }

    /** One place a search term was found. */
    public static final class Match {
        public final int pageIndex;
        public final List<RectF> rects;
        public final String text;

        Match(int pageIndex, List<RectF> rects, String text) {
            this.pageIndex = pageIndex;
            this.rects = rects;
            this.text = text;
        }
    }

    private final List<List<Glyph>> pages = new ArrayList<>();
    private final List<RectF> pageSizes = new ArrayList<>();
    /**
     * Starts empty because the constructor reads only pages and text, so annotations already
     * stored in the PDF are not listed, whereas the SDK's provider loads them from the file.
     */
    private final AnnotationProvider annotationProvider = new AnnotationProvider(this);
    private boolean modified;

    public PdfBoxDocument(byte[] data) throws IOException {
        try (PDDocument document = Loader.loadPDF(data)) {
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                final PDRectangle box = document.getPage(i).getMediaBox();
                pageSizes.add(new RectF(0, box.getHeight(), box.getWidth(), 0));
                pages.add(readGlyphs(document, i, box.getHeight()));
            }
        }
    }

    private static List<Glyph> readGlyphs(PDDocument document, int pageIndex, float pageHeight) throws IOException {
        final List<Glyph> glyphs = new ArrayList<>();
        final PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                for (TextPosition p : positions) {
                    final float bottom = pageHeight - p.getYDirAdj();
                    final RectF rect = new RectF(p.getXDirAdj(), bottom + p.getHeightDir(),
                            p.getXDirAdj() + p.getWidthDirAdj(), bottom);
                    for (char c : p.getUnicode().toCharArray()) glyphs.add(new Glyph(c, rect));
                }
            }

            @Override
            protected void writeWordSeparator() { glyphs.add(new Glyph(' ', new RectF())); }

            @Override
            protected void writeLineSeparator() { glyphs.add(new Glyph('\n', new RectF())); }
        };
        stripper.setStartPage(pageIndex + 1);
        stripper.setEndPage(pageIndex + 1);
        stripper.getText(document);
        return glyphs;
    }

    @Override
    public int getPageCount() { return pages.size(); }

    /** The page's box in PDF points. */
    public RectF getPageSize(int pageIndex) { return new RectF(pageSizes.get(pageIndex)); }

    @Override
    public String getPageText(int pageIndex) {
        final StringBuilder text = new StringBuilder();
        for (Glyph g : pages.get(pageIndex)) text.append(g.c);
        return text.toString().trim();
    }

    /** Case-insensitive search over every page; each match carries one rectangle per line it spans. */
    public List<Match> search(String term) {
        final List<Match> matches = new ArrayList<>();
        if (term == null || term.trim().isEmpty()) return matches;
        final String needle = term.trim().toLowerCase(Locale.ROOT);
        for (int page = 0; page < pages.size(); page++) {
            final List<Glyph> glyphs = pages.get(page);
            final StringBuilder text = new StringBuilder();
            for (Glyph g : glyphs) text.append(g.c);
            final String haystack = text.toString().toLowerCase(Locale.ROOT);
            for (int at = haystack.indexOf(needle); at >= 0; at = haystack.indexOf(needle, at + 1)) {
                final List<RectF> rects = new ArrayList<>();
                RectF line = null;
                for (Glyph g : glyphs.subList(at, at + needle.length())) {
                    if (g.rect.width() == 0 && g.rect.height() == 0) continue;
                    if (line != null && Math.abs(line.bottom - g.rect.bottom) < 0.5f) {
                        line.set(Math.min(line.left, g.rect.left), Math.max(line.top, g.rect.top),
                                Math.max(line.right, g.rect.right), Math.min(line.bottom, g.rect.bottom));
                    } else {
                        line = new RectF(g.rect);
                        rects.add(line);
                    }
                }
                matches.add(new Match(page, rects, text.substring(at, at + needle.length())));
            }
        }
        return matches;
    }

    @Override
    public String getTextInRect(int pageIndex, RectF pdfRect) {
        final StringBuilder text = new StringBuilder();
        if (pageIndex < 0 || pageIndex >= pages.size()) return "";
        for (Glyph g : pages.get(pageIndex)) {
            final float cx = g.rect.centerX(), cy = g.rect.centerY();
            final boolean inside = cx >= Math.min(pdfRect.left, pdfRect.right) && cx <= Math.max(pdfRect.left, pdfRect.right)
                    && cy >= Math.min(pdfRect.top, pdfRect.bottom) && cy <= Math.max(pdfRect.top, pdfRect.bottom);
            if (inside && (g.rect.width() > 0 || g.rect.height() > 0)) text.append(g.c);
        }
        return text.toString();
    }

    @Override
    public void markModified() { modified = true; }

    @Override
    public AnnotationProvider getAnnotationProvider() { return annotationProvider; }

    @Override
    public boolean wasModified() { return modified; }

    @Override
    public boolean saveIfModified() throws IOException {
        if (!modified) return false;
        if (!LicenseGate.supports(LicenseGate.ANNOTATION_EDITING)) {
            throw new InvalidPSPDFKitLicenseException("Your license does not allow saving annotations.");
        }
        modified = false;
        return true;
    }
}
