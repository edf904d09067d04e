// Stand-in for the PDF SDK (com.pspdfkit), which is not served: its colour helper. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.framework;

public final class uf {
    private uf() {}

    /** The colour as the document stores it: opaque ARGB. */
    public static int d(int color) {
        return color | 0xFF000000;
    }
}
