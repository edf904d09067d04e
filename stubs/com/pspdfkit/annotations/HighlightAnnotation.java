// Stand-in for the PDF SDK (com.pspdfkit), which is not served: a text highlight over one or more
// rectangles of a page. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.annotations;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HighlightAnnotation extends Annotation {
    private final List<RectF> rects;
    private String highlightedText;

    public HighlightAnnotation(int pageIndex, List<RectF> rects) {
        super(AnnotationType.HIGHLIGHT, pageIndex, com.pspdfkit.utils.PdfUtils.createPdfRectUnion(rects), null);
        this.rects = new ArrayList<>();
        for (RectF rect : rects) this.rects.add(new RectF(rect));
    }

    public List<RectF> getRects() { return Collections.unmodifiableList(rects); }

    /** The page text under the rectangles, filled in when the highlight is added to a document. */
    public String getHighlightedText() { return highlightedText; }

    void setHighlightedText(String text) { highlightedText = text; }
}
