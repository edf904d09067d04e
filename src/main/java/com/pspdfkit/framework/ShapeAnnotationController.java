/*
 * Extends the base shape controller to keep a renderer's point list in step with an annotation's
 * points, mapping them into renderer space. Selection, listener, reset and commit calls are
 * forwarded to the renderer. updateFromAnnotation runs the base update and then the point sync.
 * The sync is skipped when the point list's hash matches the last one seen, and start clears that
 * cached hash.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.LineEndType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import shared.AnnotationData;
import shared.Pair;

public class ShapeAnnotationController<ShapeDelegate extends BaseAnnotationRenderer> extends BaseShapeController<ShapeDelegate> {
    /**
     * This field holds the hash of the last annotation point list processed; an equal hash on the
     * next update is treated as unchanged points.
     */
    private int lastPointsHash;

    ShapeAnnotationController(ShapeDelegate delegate) {
        super(delegate);
    }

    /**
     * Returns true only when the renderer's points were replaced, whether or not they were also
     * committed.
     */
    private boolean updatePoints(AnnotationData annotation, Matrix matrix, float f, boolean z) {
        List<PointF> points = AnnotationUtils.getPoints(annotation);
        int pointsHash = points.hashCode();
        if (this.lastPointsHash == pointsHash) {
            return false;
        }
        this.lastPointsHash = pointsHash;
        // Works on a copy so the caller's matrix is not altered. The extra 1/f scale divides every
        // mapped coordinate by f; for example, with f = 2, a point mapping to (100, 40) becomes
        // (50, 20).
        Matrix matrix2 = new Matrix(matrix);
        matrix2.postScale(1.0f / f, 1.0f / f);
        boolean changed = false;
        ArrayList arrayList = new ArrayList(points.size());
        Iterator<PointF> it = points.iterator();
        while (it.hasNext()) {
            PointF pointF = new PointF();
            DisplayScaleUtils.mapPoint(it.next(), pointF, matrix2);
            arrayList.add(pointF);
        }
        List<PointF> currentPoints = ((BaseAnnotationRenderer) this.delegate).getPoints();
        // The list is replaced when the renderer holds fewer than two points or when any
        // coordinate differs, since PointF equality compares x and y.
        if (currentPoints.size() < 2 || !arrayList.equals(currentPoints)) {
            ((BaseAnnotationRenderer) this.delegate).setPoints(arrayList);
            // When z is true, the new points are committed as well; both branches report a change.
            if (z) {
                ((BaseAnnotationRenderer) this.delegate).commitPoints();
                changed = true;
            } else {
                changed = true;
            }
        }
        return changed;
    }

    public final void reset() {
        ((BaseAnnotationRenderer) this.delegate).reset();
    }

    /**
     * Reverses updatePoints' scaling: each renderer point is multiplied by f and then mapped
     * through the matrix into a new list, leaving the renderer's points untouched.
     */
    protected List<PointF> getTransformedPoints(Matrix matrix, float f) {
        ArrayList arrayList = new ArrayList(((BaseAnnotationRenderer) this.delegate).getPoints().size());
        for (PointF pointF : ((BaseAnnotationRenderer) this.delegate).getPoints()) {
            PointF pointF2 = new PointF();
            pointF2.set(pointF.x * f, pointF.y * f);
            DisplayScaleUtils.mapPointInPlace(pointF2, matrix);
            arrayList.add(pointF2);
        }
        return arrayList;
    }

    public final void setSelected(boolean z) {
        ((BaseAnnotationRenderer) this.delegate).setSelected(z);
    }

    @Override // com.pspdfkit.framework.BaseShapeController
    public void start(PointF pointF, Matrix matrix, float f) {
        this.lastPointsHash = 0;
        // The cached hash is cleared before the base start, so the next updateFromAnnotation
        // compares against a cleared hash rather than the previous gesture's.
        super.start(pointF, matrix, f);
    }

    @Override
    public void setListener(AnnotationShape.Listener listener) {
        ((BaseAnnotationRenderer) this.delegate).setListener(listener);
    }

    public boolean hasSameStyle(int color, int fillColor, float thickness, BorderStyle borderStyle, BorderEffect borderEffect, float borderEffectIntensity, List<Integer> dashArray, float alpha, Pair<LineEndType, LineEndType> lineEnds) {
        // Floats are compared with exact equality, and dash arrays are compared with
        // Objects.equals, so two null arrays count as the same style.
        return ((BaseAnnotationRenderer) this.delegate).getColor() == color && ((BaseAnnotationRenderer) this.delegate).getFillColor() == fillColor && ((BaseAnnotationRenderer) this.delegate).getThickness() == thickness && ((BaseAnnotationRenderer) this.delegate).getBorderStyle() == borderStyle && ((BaseAnnotationRenderer) this.delegate).getBorderEffect() == borderEffect && ((BaseAnnotationRenderer) this.delegate).getBorderEffectIntensity() == borderEffectIntensity && Objects.equals(((BaseAnnotationRenderer) this.delegate).getDashArray(), dashArray) && ((BaseAnnotationRenderer) this.delegate).getAlpha() == alpha;
    }

    @Override // com.pspdfkit.framework.BaseShapeController
    public boolean updateFromAnnotation(AnnotationData annotation, Matrix matrix, float f, boolean z) {
        boolean updated = super.updateFromAnnotation(annotation, matrix, f, z);
        // The non-short-circuit | makes updatePoints run even when the base update already
        // reported a change.
        return updatePoints(annotation, matrix, f, z) | updated;
    }

    public final void commitPoints() {
        ((BaseAnnotationRenderer) this.delegate).commitPoints();
    }
}
