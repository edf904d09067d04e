// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: shows
// its layout while an editing controller is bound. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.view.View;

import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

public class DefaultEditingInspector implements EditingInspector {
    private final InspectorLayout layout;

    public DefaultEditingInspector(Context context, InspectorLayout layout) { this.layout = layout; }

    @Override
    public void bindEditingController(AnnotationEditingController controller) { layout.setVisibility(View.VISIBLE); }

    @Override
    public void unbindEditingController() { layout.setVisibility(View.GONE); }
}
