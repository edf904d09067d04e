// Stand-in for the PDF SDK (com.pspdfkit), which is not served. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.utils;

import android.graphics.RectF;

import java.util.List;

public final class PdfUtils {
    private PdfUtils() {}

    /** The union of rectangles in PDF points (top above bottom). */
    public static RectF createPdfRectUnion(List<RectF> rects) {
        RectF union = null;
        for (RectF r : rects) {
            if (union == null) union = new RectF(r);
            else union.set(Math.min(union.left, r.left), Math.max(union.top, r.top),
                    Math.max(union.right, r.right), Math.min(union.bottom, r.bottom));
        }
        return union != null ? union : new RectF();
    }
}
