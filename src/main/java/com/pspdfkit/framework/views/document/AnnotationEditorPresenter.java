/*
 * Opens the annotation editor dialog for a document view and reacts when it is dismissed. Each
 * editor binder gets a dismiss listener bound to this presenter, whether the binder is newly
 * created or already exists for the fragment. On dismissal the edited annotation is looked up in
 * the current document. When the flag is set, a note annotation is recorded and removed from its
 * page, while any other annotation only loses its contents. The annotation is then synchronized if
 * needed and refreshed in the view.
 */
package com.pspdfkit.framework.views.document;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.AnnotationEditor;
import com.pspdfkit.framework.AnnotationSnapshot;
import com.pspdfkit.framework.AnnotationChangeListener;
import com.pspdfkit.framework.AnnotationCallbacks;
import com.pspdfkit.framework.Preconditions;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.internal.functions.Functions;

import internal.Annotation;
import o.AnnotationEditorBinder;
import internal.PdfDocument;

class AnnotationEditorPresenter implements AnnotationEditorListener {
    private final DocumentView documentView;
    private AnnotationCallbacks editorHost;
    private PdfFragment pdfFragment;

    AnnotationEditorPresenter(DocumentView documentView, PdfFragment pdfFragment, AnnotationCallbacks editorHost) {
        this.documentView = documentView;
        this.pdfFragment = pdfFragment;
        this.editorHost = editorHost;
    }

    public void releaseEditor() {
        // The binder is looked up for an editor already present for this fragment; when found, it
        // gets a new dismiss listener so its dismissal reaches this presenter's document view.
        AnnotationEditorBinder binder = AnnotationEditorBinder.findExisting(this.pdfFragment, this.editorHost);
        if (binder != null) {
            binder.listener = new EditorDismissListener();
        }
    }

    @Override
    public void showAnnotationEditor(Annotation annotation, boolean z) {
        // A null binder means no editor is shown.
        AnnotationEditorBinder create = AnnotationEditorBinder.create(annotation, this.pdfFragment, this.editorHost);
        if (create != null) {
            create.listener = new EditorDismissListener();
            // Showing is skipped when the dialog fragment is already added, so it is never added
            // twice under the same tag.
            if (!create.dialog.isAdded()) {
                create.dialog.show(create.fragmentManager, "PSPDFKit.AnnotationEditor");
                create.dialog.requireFragmentManager().MediaMetadataCompat();
            }
        }
    }

    class EditorDismissListener implements AnnotationEditorBinder.DismissListener {

        @Override
        public void onAnnotationEditorDismissed(AnnotationEditorBinder binder, boolean z) {
            PdfDocument document = AnnotationEditorPresenter.this.documentView.getDocument();
            // The document may be gone by the time the dialog closes; in that case nothing is
            // looked up or refreshed.
            if (document == null) {
                return;
            }
            Preconditions.checkNotNull(document, "document");
            // The first handler runs when the annotation is found, a lookup error is only logged
            // at debug level, and an empty completion does nothing.
            binder.dialog.findAnnotation((AnnotationChangeListener) document).subscribe(annotation -> {
                if (z) {
                    // Note annotations are removed entirely, others only lose their contents.
                    if (annotation.getType() == AnnotationType.NOTE) {
                        AnnotationCallbacks callbacks = AnnotationEditorPresenter.this.editorHost;
                        // The snapshot is taken before removal, so it reflects the annotation as
                        // it was on the page.
                        AnnotationSnapshot snapshot = AnnotationSnapshot.create(annotation);
                        ((AnnotationEditor) callbacks).record(snapshot);
                        document.getAnnotationProvider().removeAnnotationFromPage(annotation);
                        // The integer stored under property key 1, with Integer.MIN_VALUE as the
                        // default, is the page passed to getPageLayout; a page without a layout
                        // skips the editor reset.
                        PageLayout layout = AnnotationEditorPresenter.this.documentView.getPageLayout(annotation.properties.getInteger(1, Integer.MIN_VALUE).intValue());
                        if (layout != null) {
                            layout.getPageEditor().reset();
                        }
                    } else {
                        annotation.setContents((String) null);
                    }
                }
                // Native synchronization happens only when the annotation has an attachment and a
                // native counterpart.
                if (annotation.attachment != null && annotation.internalAnnotation.getNativeAnnotation() != null) {
                    annotation.internalAnnotation.synchronizeToNativeObjectIfAttached();
                }
                // The refresh runs for every found annotation, including when the flag is false
                // and nothing was removed or cleared.
                AnnotationEditorPresenter.this.documentView.refreshAnnotation(annotation);
            }, throwable -> PdfLog.d("PSPDFKit.AnnotationEditor", throwable, "Annotation to remove was not found!"), Functions.EMPTY_ACTION);
        }
    }
}
