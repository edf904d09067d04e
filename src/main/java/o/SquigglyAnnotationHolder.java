/*
 * Markup annotation holder whose type is always squiggly; its constructors pass their arguments to
 * the superclass, and the int-and-rectangles form then hands the rectangles to setRects.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.List;

public final class SquigglyAnnotationHolder extends MarkupAnnotationHolder {
    @Override
    public final AnnotationType getAnnotationType() {
        return AnnotationType.SQUIGGLY;
    }

    public SquigglyAnnotationHolder(final h guide) {
        super(guide);
    }

    public SquigglyAnnotationHolder(final y8 source, final NativeAnnotation nativeAnnotation) {
        super(source, nativeAnnotation);
    }

    public SquigglyAnnotationHolder(final int n, final List<RectF> rects) {
        // The superclass must be built before setRects can be called on it.
        super(n);
        this.setRects(rects);
    }
}
