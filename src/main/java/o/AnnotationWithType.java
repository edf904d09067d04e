/*
 * An annotation whose type is fixed at construction from the source object, and whose bounds
 * adjustment does nothing.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

public final class AnnotationWithType extends AnnotationBase {
    private final AnnotationType type;

    @Override
    public final void adjustBounds(RectF rect, RectF otherRect) {
    }

    public AnnotationWithType(y8 source, NativeAnnotation nativeAnnotation) {
        super(source, nativeAnnotation);
        // Uses source.d0() as an index into AnnotationType's constants in declaration order; a
        // value outside that range throws ArrayIndexOutOfBoundsException.
        this.type = (AnnotationType) AnnotationType.class.getEnumConstants()[source.d0()];
    }

    @Override
    public final AnnotationType getType() {
        return this.type;
    }
}
