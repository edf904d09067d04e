/*
 * Turns the point list that the inherited a(viewToPdfMatrix, pdfToViewScale) returns into a
 * PolygonAnnotation, either creating a new one for a page or updating an existing one; both paths
 * give up when fewer than two points come back.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.List;

import common.AnnotationItem;
import common.PolygonAnnotation;
import common.ShapeFlag;

/**
 * Shape that creates and updates polygon annotations from its points.
 */
public class r4 extends m4<f4> {
    public r4() {
        super(new f4(0, 0, 1f, 1f, ShapeFlag.DEFAULT));
    }

    public r4(int annotationType, int variant, float sizeFactor, float thicknessFactor,
              ShapeFlag flag) {
        super(new f4(annotationType, variant, sizeFactor, thicknessFactor, flag));
    }

    @Override
    public boolean a(AnnotationItem annotation, Matrix viewToPdfMatrix,
                     float pdfToViewScale) {
        if (!(annotation instanceof PolygonAnnotation)) {
            // Only polygons are accepted; any other annotation type fails fast.
            throw new IllegalArgumentException(
                    "You need to pass a PolygonAnnotation to this shape.");
        }
        List<PointF> scaledPoints = a(viewToPdfMatrix, pdfToViewScale);
        if (scaledPoints.size() < 2) {
            return false;
        }
        PolygonAnnotation polygon = (PolygonAnnotation) annotation;
        // Points are written only when the list differs, so an unchanged shape leaves the
        // annotation as it was.
        boolean pointsChanged = !polygon.getPoints().equals(scaledPoints);
        if (pointsChanged) {
            polygon.setPoints(scaledPoints);
        }

        // The non-short-circuit | always runs a(annotation) and reports true if either step
        // changed something.
        return a(annotation) | pointsChanged;
    }

    @Override
    public AnnotationItem a(int page, Matrix viewToPdfMatrix, float pdfToViewScale) {
        List<PointF> scaledPoints = a(viewToPdfMatrix, pdfToViewScale);
        // With fewer than two points no annotation is created, and callers get null.
        if (scaledPoints.size() < 2) {
            return null;
        }
        final PolygonAnnotation polygon = new PolygonAnnotation(page, scaledPoints);

        a(polygon);
        return polygon;
    }
}
