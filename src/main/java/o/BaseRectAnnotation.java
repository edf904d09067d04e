/*
 * Base for rectangle-list annotations whose bounds adjustment is a final no-op. Its getText passes
 * the page index and the rectangles to the attached document, then returns the string the document
 * builds from that result.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.framework.h;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.Collections;
import java.util.List;

public abstract class BaseRectAnnotation extends RectsAnnotation {
    @Override
    public final void adjustBounds(RectF rect, RectF otherRect) {
    }

    protected BaseRectAnnotation(int i) {
        super(i);
    }

    protected BaseRectAnnotation(y8 source, NativeAnnotation nativeAnnotation) {
        super(source, nativeAnnotation);
    }

    public BaseRectAnnotation(h source) {
        super(source);
    }

    public final String getText() {
        // Returns an empty string when no document is attached or no native annotation exists.
        if (!(this.document != null && NativeAnnotationHolder.getNativeAnnotation() != null)) {
            return "";
        }
        ha document = this.document;
        int pageIndex = properties.a(1, Integer.MIN_VALUE).intValue();
        List emptyList = Collections.emptyList();
        int currentPageIndex = properties.a(1, Integer.MIN_VALUE).intValue();
        List<RectF> rects = getRects();
        // Integer.MIN_VALUE is the default for property 1 and means no page index is set; in that
        // case, or when there are no rectangles, document.a receives an empty list.
        if (!(currentPageIndex == Integer.MIN_VALUE || rects.isEmpty())) {
            emptyList = document.a(pageIndex, rects, false);
        }
        return document.a(emptyList);
    }
}
