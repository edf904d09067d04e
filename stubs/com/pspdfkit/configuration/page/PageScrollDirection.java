// Stand-in for the PDF SDK (com.pspdfkit), which is not served. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.configuration.page;

public enum PageScrollDirection {
    HORIZONTAL, VERTICAL
}
