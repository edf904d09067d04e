// Stand-in for the PDF SDK (com.pspdfkit), which is not served: the text selection mode. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.ui.special_mode.controller;

import com.pspdfkit.ui.PdfFragment;

public interface TextSelectionController {
    PdfFragment getFragment();
}
