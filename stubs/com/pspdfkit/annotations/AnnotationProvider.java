// Stand-in for the PDF SDK (com.pspdfkit), which is not served: the annotations of one document, kept in
// memory. Adding or removing one marks the document modified. See stubs/com/pspdfkit/README.md.
package com.pspdfkit.annotations;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AnnotationProvider {
    /** What the provider needs from its document. */
    public interface Owner {
        String getTextInRect(int pageIndex, RectF pdfRect);
        void markModified();
    }

    private final Owner owner;
    private final List<Annotation> annotations = new ArrayList<>();

    public AnnotationProvider(Owner owner) { this.owner = owner; }

    public void addAnnotationToPage(Annotation annotation) {
        if (annotation instanceof HighlightAnnotation) {
            final StringBuilder text = new StringBuilder();
            for (RectF rect : ((HighlightAnnotation) annotation).getRects()) {
                text.append(owner.getTextInRect(annotation.getPageIndex(), rect));
            }
            ((HighlightAnnotation) annotation).setHighlightedText(text.toString().trim());
        }
        annotations.add(annotation);
        owner.markModified();
    }

    public void removeAnnotationFromPage(Annotation annotation) {
        if (annotations.remove(annotation)) owner.markModified();
    }

    public List<Annotation> getAnnotations(int pageIndex) {
        final List<Annotation> result = new ArrayList<>();
        for (Annotation a : annotations) if (a.getPageIndex() == pageIndex) result.add(a);
        return result;
    }

    public List<Annotation> getAllAnnotationsOfType(EnumSet<AnnotationType> types) {
        final List<Annotation> result = new ArrayList<>();
        for (Annotation a : annotations) if (types.contains(a.getType())) result.add(a);
        return result;
    }
}
