/*
 * Forwards q2's a callback to AnnotationEditorBinder.handleDismiss, passing the stored binder and
 * the boolean flag unchanged.
 */
package o;

import com.pspdfkit.framework.q2;

public final class AnnotationEditorDismissListener implements q2.a {
    private AnnotationEditorBinder binder;

    public AnnotationEditorDismissListener(AnnotationEditorBinder annotationEditorBinder) {
        this.binder = annotationEditorBinder;
    }

    @Override
    public final void a(q2 source, boolean z) {
        AnnotationEditorBinder.handleDismiss(this.binder, z);
    }
}
