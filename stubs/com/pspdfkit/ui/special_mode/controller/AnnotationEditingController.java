// Stand-in for the PDF SDK (com.pspdfkit), which is not served: the annotation editing mode. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.ui.special_mode.controller;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.PdfFragment;

public interface AnnotationEditingController {
    PdfFragment getFragment();

    Annotation getCurrentlySelectedAnnotation();
}
