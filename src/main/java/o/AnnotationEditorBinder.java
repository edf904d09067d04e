/*
 * Connects an annotation editor fragment, kept in the fragment manager under the tag
 * "PSPDFKit.AnnotationEditor", to a PdfFragment, and passes the editor's dismissal on to an
 * optional Listener. create finds or builds an editor for one annotation, but only for the
 * annotation types it accepts. attach reconnects to an editor that is already under that tag and
 * never builds one. Both return null when there is no editor or the PdfFragment has no document.
 */
package o;

import androidx.fragment.app.FragmentManager;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.q2;
import com.pspdfkit.framework.r2;
import com.pspdfkit.framework.sf;
import com.pspdfkit.ui.PdfFragment;

public class AnnotationEditorBinder {
    public Listener listener;
    public q2 editor;
    public FragmentManager fragmentManager;

    /**
     * Does nothing while no listener is set, so a dismissal that comes before a listener is
     * assigned is lost.
     */
    public static void notifyDismissed(AnnotationEditorBinder annotationEditorBinder, boolean z) {
        if (annotationEditorBinder.listener != null) {
            annotationEditorBinder.listener.onAnnotationEditorDismissed(annotationEditorBinder, z);
        }
    }

    /**
     * Returns the fragment already held under the editor tag whatever its class, so a second call
     * gets that fragment back instead of a new one. Otherwise it builds cls through its
     * no-argument constructor, and any reflection failure becomes an IllegalStateException.
     */
    private static q2 findOrCreateEditor(Class<? extends q2> cls, FragmentManager manager) {
        q2 annotationEditorDialog = (q2) manager.findFragmentByTag("PSPDFKit.AnnotationEditor");
        if (annotationEditorDialog != null) {
            return annotationEditorDialog;
        }
        try {
            return cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            throw new IllegalStateException("Could not instantiate annotation editor fragment. Fragment requires a public empty constructor!", e);
        }
    }

    public static AnnotationEditorBinder attach(PdfFragment pdfFragment, sf annotationCallbacks) {
        c.a(annotationCallbacks, "onEditRecordedListener");
        // The manager is checked first because requireFragmentManager below throws when the
        // fragment has none.
        if (pdfFragment.getFragmentManager() == null) {
            return null;
        }
        q2 annotationEditorDialog = (q2) pdfFragment.requireFragmentManager().findFragmentByTag("PSPDFKit.AnnotationEditor");
        if (annotationEditorDialog == null || pdfFragment.getDocument() == null) {
            return null;
        }
        annotationEditorDialog.a(pdfFragment, annotationCallbacks);
        return new AnnotationEditorBinder(annotationEditorDialog, pdfFragment.requireFragmentManager());
    }

    public static AnnotationEditorBinder create(PdfAnnotation annotation, PdfFragment pdfFragment, sf annotationCallbacks) {
        q2 annotationEditorDialog;
        c.a(annotation, "annotation");
        c.a(pdfFragment, "fragment");
        c.a(annotationCallbacks, "onEditRecordedListener");
        // An editor is found or built only when gg.l holds, for NOTE annotations, or for FREETEXT
        // annotations that pass the configuration check. Every other annotation leaves the editor
        // null, so the method returns null.
        if (gg.l(annotation) || annotation.getAnnotationType() == AnnotationType.NOTE || (annotation.getAnnotationType() == AnnotationType.FREETEXT && b.j().c(pdfFragment.getConfiguration()))) {
            annotationEditorDialog = findOrCreateEditor(r2.class, pdfFragment.requireFragmentManager());
        } else {
            annotationEditorDialog = null;
        }
        if (annotationEditorDialog == null || pdfFragment.getDocument() == null) {
            return null;
        }
        // The binder is built before the editor is given the fragment and the annotation, so its
        // dismissal callback is registered first.
        AnnotationEditorBinder annotationEditorBinder = new AnnotationEditorBinder(annotationEditorDialog, pdfFragment.requireFragmentManager());
        annotationEditorDialog.b(pdfFragment, annotationCallbacks);
        annotationEditorDialog.a(annotation);
        return annotationEditorBinder;
    }

    private AnnotationEditorBinder(q2 annotationEditorDialog, FragmentManager manager) {
        this.editor = annotationEditorDialog;
        this.fragmentManager = manager;
        // The lambda reads listener only when a dismissal happens, so a Listener assigned after
        // construction still gets the event.
        annotationEditorDialog.a(dismissed -> notifyDismissed(this, dismissed));
    }

    public interface Listener {
        void onAnnotationEditorDismissed(AnnotationEditorBinder annotationEditorBinder, boolean z);
    }
}
