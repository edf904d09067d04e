// Stand-in for the PDF SDK's licence (com.pspdfkit), which is not served. No licence key is made or read,
// so every licensed feature is refused, as an SDK without a key does. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.framework;

public final class LicenseGate {
    public static final String ANNOTATION_EDITING = "annotation_editing";
    public static final String TEXT_SELECTION = "text_selection";

    private LicenseGate() {}

    /** Whether the licence allows the feature: never, since there is no key. */
    public static boolean supports(String feature) {
        return false;
    }
}
