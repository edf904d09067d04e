// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: one
// place a search term was found. See stubs/com/pspdfkit/README.md.
package internal;

import android.graphics.RectF;

import java.util.List;

public class SearchMatch {
    public static class TextBlock {
        /** One rectangle per line the match spans, in PDF points. */
        public final List<RectF> pageRects;
        public final String text;

        TextBlock(List<RectF> pageRects, String text) { this.pageRects = pageRects; this.text = text; }
    }

    public final int pageIndex;
    public final TextBlock textBlock;

    SearchMatch(int pageIndex, List<RectF> pageRects, String text) {
        this.pageIndex = pageIndex;
        this.textBlock = new TextBlock(pageRects, text);
    }
}
