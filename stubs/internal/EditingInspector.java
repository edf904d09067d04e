// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served. See stubs/com/pspdfkit/README.md.
package internal;

import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

public interface EditingInspector {
    void bindEditingController(AnnotationEditingController controller);

    void unbindEditingController();
}
