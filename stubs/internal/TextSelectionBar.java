// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: the
// contextual toolbar of text selection. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public class TextSelectionBar extends LinearLayout {
    public TextSelectionController controller;
    public boolean itemsReady;

    public TextSelectionBar(Context context) { super(context); }

    /** Builds the items once a controller is bound. */
    public void updateItems() {
        if (itemsReady || controller == null) return;
        removeAllViews();
        final TextView copy = new TextView(getContext());
        copy.setText("Copy");
        addView(copy);
        itemsReady = true;
    }
}
