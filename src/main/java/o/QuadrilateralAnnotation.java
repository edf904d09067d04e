/*
 * Base for annotations whose geometry is a list of quadrilaterals held in native internals.
 * getRects turns each stored quadrilateral into a RectF, and setRects rebuilds the quadrilaterals
 * from rectangles before handing the whole list back. Annotations of this kind always report that
 * they cannot be resized.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.l;
import com.pspdfkit.framework.t6;
import com.pspdfkit.framework.y8;

import java.util.ArrayList;
import java.util.List;

public abstract class QuadrilateralAnnotation extends AnnotationBase {
    protected QuadrilateralAnnotation(int handle) {
        super(handle);
    }

    public QuadrilateralAnnotation(h baseInfo) {
        super(baseInfo);
    }

    protected QuadrilateralAnnotation(y8 internals, NativeAnnotation nativeAnnotation) {
        super(internals, nativeAnnotation);
    }

    public final boolean isResizable() {
        return false;
    }

    // Returns the bounding rectangle of each quadrilateral.
    public final List<RectF> getRects() {
        List<t6> quads = this.internal.getQuadrilaterals();
        if (quads == null) {
            // A missing quadrilateral list yields a new empty list rather than null.
            return new ArrayList<>();
        } else {
            c.a((Object) quads, "quads");
            // Each call builds a new list, so callers may change it without affecting the stored
            // quadrilaterals.
            List<RectF> rects = new ArrayList<>(quads.size());

            for (t6 quadrilateral : quads) {
                c.a(quadrilateral, "quad");
                float left = c.b(quadrilateral.a, quadrilateral.c, quadrilateral.e, quadrilateral.g);
                float top = c.a(new float[]{quadrilateral.b, quadrilateral.d, quadrilateral.f, quadrilateral.h});
                float right = c.a(new float[]{quadrilateral.a, quadrilateral.c, quadrilateral.e, quadrilateral.g});
                float bottom = c.b(new float[]{quadrilateral.b, quadrilateral.d, quadrilateral.f, quadrilateral.h});
                rects.add(new RectF(left, top, right, bottom));
            }

            return rects;
        }
    }

    public final void setRects(List<RectF> rects) {
        // Null checks on the list and every element run before any quadrilateral is built or
        // stored.
        c.a(rects, "rects", "Annotation rectangles may not be null.");

        for (RectF other : rects) {
            c.a(other, "rects", "Annotation rectangles may not contain a null element");
        }

        l nativeAnnotation = this.internal;
        c.a((Object) rects, "rects");
        List<t6> quads = new ArrayList<>(rects.size());

        for (RectF rectangle : rects) {
            c.a(rectangle, "rect");
            float left = rectangle.left;
            float top = rectangle.top;
            float right = rectangle.right;
            float bottom = rectangle.bottom;
            // Each rectangle becomes its corner coordinates in the order left-top, right-top,
            // left-bottom, right-bottom.
            quads.add(new t6(left, top, right, top, left, bottom, right, bottom));
        }
        // The complete list replaces the stored quadrilaterals in a single call.
        nativeAnnotation.setQuadrilaterals(quads);
    }
}
