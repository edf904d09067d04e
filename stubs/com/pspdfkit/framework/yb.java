// Stand-in for the PDF SDK (com.pspdfkit), which is not served: called after a toolbar drops its
// controller. The stand-in keeps no state there. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.framework;

public final class yb {
    private yb() {}

    public static void a() {
    }
}
