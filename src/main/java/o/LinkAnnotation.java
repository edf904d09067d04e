/*
 * Annotation subclass whose getType reports LINK and whose adjustBounds does nothing, so calls
 * leave both rectangles unchanged. Each constructor only forwards its arguments to the matching
 * BaseAnnotation constructor.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

public class LinkAnnotation extends BaseAnnotation {
    @Override
    public final void adjustBounds(RectF rectF, RectF rectF2) {
    }

    @Override
    public AnnotationType getType() {
        return AnnotationType.LINK;
    }

    public LinkAnnotation(y8 owner, NativeAnnotation nativeAnnotation) {
        super(owner, nativeAnnotation);
    }

    public LinkAnnotation(int i) {
        super(i);
    }

    public LinkAnnotation(h data) {
        super(data);
    }
}
