// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: the
// contextual toolbar of annotation editing; its button deletes the selected annotation. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

public class EditingToolbar extends LinearLayout {
    private AnnotationEditingController controller;

    public EditingToolbar(Context context) {
        super(context);
        final TextView delete = new TextView(context);
        delete.setText("Delete");
        delete.setOnClickListener(v -> {
            final Annotation selected = controller != null ? controller.getCurrentlySelectedAnnotation() : null;
            if (selected != null && controller.getFragment().getDocument() != null) {
                controller.getFragment().getDocument().getAnnotationProvider().removeAnnotationFromPage(selected);
                controller.getFragment().notifyAnnotationHasChanged(selected);
            }
        });
        addView(delete);
    }

    public void bindController(AnnotationEditingController controller) { this.controller = controller; }

    public void unbindController() { controller = null; }
}
