// Stand-in for the PDF SDK (com.pspdfkit), which is not served: the annotation creation mode. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.ui.special_mode.controller;

import com.pspdfkit.ui.PdfFragment;

public interface AnnotationCreationController {
    PdfFragment getFragment();
}
