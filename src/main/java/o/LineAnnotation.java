/*
 * Line annotation whose two endpoints are stored under property key 100 as a list holding one
 * two-point list. The public constructor stores the given points; getPointPair reads them back as
 * new PointF objects and falls back to two zero points when the stored data is missing or short.
 * getPointList builds on getPointPair, and createCopy wraps the current properties in a new h for
 * the copy.
 */
package o;

import android.graphics.PointF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineAnnotation extends BaseLineAnnotation {
    @Override
    public final ValuePair<LineEndType, LineEndType> getLineEnds() {
        return super.getLineEnds();
    }

    public LineAnnotation(int pageIndex, PointF startPoint, PointF endPoint) {
        super(pageIndex);
        c.a(startPoint, "point1");
        c.a(endPoint, "point2");
        // Key 100 holds a list of point lists; a line only uses the first inner list.
        properties.a(100, createPointLists(startPoint, endPoint));
    }

    @Override
    public final void setLineEnds(LineEndType lineEndType, LineEndType lineEndType2) {
        super.setLineEnds(lineEndType, lineEndType2);
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.LINE;
    }

    @Override
    final List<PointF> getPointList() {
        ValuePair<PointF, PointF> pointPair = getPointPair();
        // Arrays.asList gives a fixed-size list, so adding or removing throws
        // UnsupportedOperationException.
        return Arrays.asList(new PointF[]{pointPair.first, pointPair.second});
    }

    public final ValuePair<PointF, PointF> getPointPair() {
        List list = properties.a(100, ArrayList.class);
        // Missing or empty data yields two (0,0) points instead of failing.
        if (list == null || list.size() == 0) {
            return new ValuePair<>(new PointF(), new PointF());
        }
        list = (List) list.get(0);
        // Fewer than two points gives the same zero fallback; points past the second are ignored.
        if (list.size() < 2) {
            return new ValuePair<>(new PointF(), new PointF());
        }
        // New PointF objects are returned, so callers editing them do not change the stored
        // points.
        return new ValuePair<>(new PointF(((PointF) list.get(0)).x, ((PointF) list.get(0)).y), new PointF(((PointF) list.get(1)).x, ((PointF) list.get(1)).y));
    }

    public static List<List<PointF>> createPointLists(PointF point1, PointF point2) {
        List<List<PointF>> arrayList = new ArrayList<>(1);
        List<PointF> arrayList2 = new ArrayList<>(2);
        // The caller's PointF instances are stored as they are, so later changes to them show up
        // in this list.
        arrayList2.add(point1);
        arrayList2.add(point2);
        arrayList.add(arrayList2);
        return arrayList;
    }

    public LineAnnotation(y8 annotationProvider, NativeAnnotation nativeAnnotation) {
        super(annotationProvider, nativeAnnotation);
    }

    public LineAnnotation(h annotationProperties) {
        super(annotationProperties);
    }

    @Override
    final AbstractAnnotation createCopy() {
        AbstractAnnotation line = new LineAnnotation(new h(internal.getProperties()));
        line.internal.prepareForCopy();
        return line;
    }
}
