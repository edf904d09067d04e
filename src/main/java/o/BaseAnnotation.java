/*
 * Abstract annotation base that only forwards the annotation provider, identifier and native
 * annotation handle to its native-backed parent's constructor.
 */
package o;

import com.pspdfkit.annotations.MediaWindowType;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

public abstract class BaseAnnotation extends NativeBackedAnnotation {
    static {
        MediaWindowType mediaWindowType = MediaWindowType.USE_ANNOTATION_RECTANGLE;
    }

    BaseAnnotation(y8 annotationProvider, String id, NativeAnnotation nativeAnnotation) {
        super(annotationProvider, id, nativeAnnotation);
    }
}
