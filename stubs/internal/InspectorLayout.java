// Stand-in for the PDF SDK (com.pspdfkit, here under the name the app imports), which is not served: the
// container the annotation inspectors show in. See stubs/com/pspdfkit/README.md.
package internal;

import android.content.Context;
import android.widget.FrameLayout;

public class InspectorLayout extends FrameLayout {
    public InspectorLayout(Context context) { super(context); }
}
