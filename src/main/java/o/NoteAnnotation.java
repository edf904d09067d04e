/*
 * Note annotation that cannot be resized and never adjusts its bounds. The public constructor
 * stores the box, contents and text under numeric property keys and sets key 4001 to false; the
 * other constructors hand off to the parent.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

public class NoteAnnotation extends AbstractAnnotation {
    @Override
    final AbstractAnnotation createCopy() {
        AbstractAnnotation note = new NoteAnnotation(new h(internal.getProperties()));
        note.internal.prepareForCopy();
        return note;
    }

    @Override
    public final void adjustBounds(RectF rectF, RectF rectF2) {
    }

    @Override
    public final boolean isResizable() {
        return false;
    }

    public NoteAnnotation(int pageIndex, RectF boundingBox, String contents, String text) {
        super(pageIndex);
        c.a(boundingBox, "annotationRect");
        c.a(contents, "contents");
        // Keys 9, 3, 4000 and 4001 receive the bounding box, contents, text and false; text,
        // unlike the first two, is not passed to c.a.
        properties.a(9, boundingBox);
        properties.a(3, contents);
        properties.a(4000, text);
        properties.a(4001, Boolean.FALSE);
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.NOTE;
    }

    public NoteAnnotation(y8 annotationProvider, NativeAnnotation nativeAnnotation) {
        super(annotationProvider, nativeAnnotation);
    }

    public NoteAnnotation(h annotationProperties) {
        super(annotationProperties);
    }
}
