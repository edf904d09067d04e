// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: shows
// its layout while a creation controller is bound. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.view.View;

import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

public class DefaultCreationInspector implements CreationInspector {
    private final InspectorLayout layout;

    public DefaultCreationInspector(Context context, InspectorLayout layout) { this.layout = layout; }

    @Override
    public void bindCreationController(AnnotationCreationController controller) { layout.setVisibility(View.VISIBLE); }

    @Override
    public void unbindCreationController() { layout.setVisibility(View.GONE); }
}
