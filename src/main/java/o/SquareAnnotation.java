/*
 * Square shape annotation. A new square takes a page and a bounding rectangle. Others are built
 * from a document plus a native annotation, or from a creation-info object. copy returns a new
 * instance built from a fresh h over the current properties.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

public final class SquareAnnotation extends ShapeAnnotation {

    public SquareAnnotation(int page, RectF boundingBox) {
        super(page);

        c.a(boundingBox, "rect");
        // The rectangle is passed to c.a first, then stored in the property map.
        properties.a(9, boundingBox);
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.SQUARE;
    }

    public SquareAnnotation(y8 document, NativeAnnotation annotation) {
        super(document, annotation);
    }

    public SquareAnnotation(h annotationCreationInfo) {
        super(annotationCreationInfo);
    }

    @Override
    final BaseAnnotation copy() {
        final h newPropertiesMap = new h(propertyManager.getProperties());
        SquareAnnotation newSquare = new SquareAnnotation(newPropertiesMap);
        // prepareForCopy runs on the new instance, not on this one.
        newSquare.propertyManager.prepareForCopy();

        return newSquare;
    }

}
