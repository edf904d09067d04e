// Stand-in for the PDF SDK (com.pspdfkit), which is not served: text selection mode listener. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.ui.special_mode.manager;

import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public interface TextSelectionManager {
    interface OnTextSelectionModeChangeListener {
        void onEnterTextSelectionMode(TextSelectionController controller);

        void onExitTextSelectionMode(TextSelectionController controller);
    }
}
