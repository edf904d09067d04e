// Stand-in for the PDF SDK (com.pspdfkit), which is not served: its argument check. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.framework;

public final class c {
    private c() {}

    /** Throws when value is null, naming the argument. */
    public static void a(Object value, String name) {
        if (value == null) throw new IllegalArgumentException("Argument '" + name + "' may not be null.");
    }
}
