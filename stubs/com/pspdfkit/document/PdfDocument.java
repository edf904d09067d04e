// Stand-in for the PDF SDK (com.pspdfkit), which is not served: a loaded document. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.document;

import com.pspdfkit.annotations.AnnotationProvider;

import java.io.IOException;

public interface PdfDocument {
    int getPageCount();

    /** The text of one page (zero-based index). */
    String getPageText(int pageIndex);

    AnnotationProvider getAnnotationProvider();

    /** True once annotations were added or removed since loading or the last save. */
    boolean wasModified();

    /** Writes changed annotations into the file; false when nothing changed. */
    boolean saveIfModified() throws IOException;
}
