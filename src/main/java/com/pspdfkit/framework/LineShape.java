/*
 * Builds and updates straight-line annotations from a drawn shape. The shape state holds stroke
 * and fill colours, width, alpha, overlay options and end types, and the first two transformed
 * points become the line's start and end. createAnnotation makes a new line annotation from those
 * points and updateAnnotation writes them into an existing one. Both then pass the annotation to
 * attachAnnotation.
 */
package com.pspdfkit.framework;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.LineEndType;

import java.util.List;
import java.util.Objects;

import o.Annotation;
import o.EndpointPair;
import o.LineAnnotation;
import o.LineOptions;

public class LineShape extends BaseShape<LineShapeState> {
   public LineShape() {
      // Default shape: transparent stroke and fill, width and alpha of 1, no overlay lines and no
      // end decoration on either side.
      this(Color.TRANSPARENT, Color.TRANSPARENT, 1f, 1f, null, new EndpointPair<>(LineEndType.NONE, LineEndType.NONE));
   }

   /**
    * Points beyond the second are ignored; with fewer than two, null is returned so that callers
    * skip the annotation.
    */
   @Nullable
   private PointF getEndPoint(@NonNull Matrix matrix, float annotationBorderThickness) {
      List<PointF> points = this.getTransformedPoints(matrix, annotationBorderThickness);
      return points.size() < 2 ? null : (PointF)points.get(1);
   }

   @Nullable
   private PointF getStartPoint(@NonNull Matrix matrix, float annotationBorderThickness) {
      List<PointF> points = this.getTransformedPoints(matrix, annotationBorderThickness);
      return points.size() < 2 ? null : (PointF)points.get(0);
   }

   public LineShape(int strokeColor, int fillColor, float lineWidth, float alpha, @Nullable LineOptions overlayLines, @Nullable EndpointPair<LineEndType, LineEndType> lineEndPair) {
      super(new LineShapeState(strokeColor, fillColor, lineWidth, alpha, overlayLines, lineEndPair));
   }

   @Override
   public Annotation createAnnotation(int pageIndex, Matrix matrix, float annotationBorderThickness) {
      PointF startPoint = this.getStartPoint(matrix, annotationBorderThickness);
      PointF endPoint = this.getEndPoint(matrix, annotationBorderThickness);
      // With fewer than two points no annotation is created and null is returned, so callers must
      // handle null.
      if (startPoint != null && endPoint != null) {
         LineAnnotation annotation = new LineAnnotation(pageIndex, startPoint, endPoint);
         this.attachAnnotation(annotation);
         return annotation;
      } else {
         return null;
      }
   }

   @Override
   public boolean updateAnnotation(@NonNull Annotation annotation, Matrix matrix, float annotationBorderThickness) {
      // Any other annotation type throws instead of being converted.
      if(!(annotation instanceof LineAnnotation)) {
         throw new IllegalArgumentException("You need to pass a LineAnnotation to this shape.");
      } else {
         PointF startPoint = this.getStartPoint(matrix, annotationBorderThickness);
         PointF endPoint = this.getEndPoint(matrix, annotationBorderThickness);
         if (startPoint != null && endPoint != null) {
            boolean changed = false;
            LineAnnotation next = (LineAnnotation)annotation;
            EndpointPair<PointF, PointF> currentPoints = next.getPoints();
            // Points are written only when either endpoint differs by value, which avoids a native
            // sync when nothing moved.
            if (!Objects.equals(currentPoints.start, startPoint) || !Objects.equals(currentPoints.end, endPoint)) {
               Preconditions.checkNotNull(startPoint, "point1", "Points may not be null.");
               Preconditions.checkNotNull(endPoint, "point2", "Points may not be null.");
               next.properties.setValue(100, LineAnnotation.createPointsValue(startPoint, endPoint));
               next.nativeAnnotation.synchronizeToNativeObjectIfAttached(true, true);
               changed = true;
            }

            // The non-short-circuit OR makes attachAnnotation run every time; the result is true
            // if either it or the point update changed something.
            return this.attachAnnotation(annotation) | changed;
         } else {
            return false;
         }
      }
   }
}
