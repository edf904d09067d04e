// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: keeps
// the thumbnail bar on the document's current page. See stubs/com/pspdfkit/README.md.
package internal;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class ThumbnailBarMode {
    private final ThumbnailBar bar;

    ThumbnailBarMode(ThumbnailBar bar) { this.bar = bar; }

    public DocumentListener getDocumentListener() {
        return new DocumentListener() {
            @Override
            public void onPageChanged(PdfDocument document, int pageIndex) { bar.setSelectedPage(pageIndex); }
        };
    }
}
