// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: the
// contextual toolbar of annotation creation, with its highlight item. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.prirero.copaa17.R;

public class CreationToolbar extends LinearLayout {
    private AnnotationCreationController controller;

    public CreationToolbar(Context context) {
        super(context);
        final TextView highlight = new TextView(context);
        highlight.setId(R.id.pspdf__annotation_creation_toolbar_item_highlight);
        highlight.setText("Highlight");
        addView(highlight);
    }

    public void bindController(AnnotationCreationController controller) { this.controller = controller; }

    public void unbindController() { controller = null; }
}
