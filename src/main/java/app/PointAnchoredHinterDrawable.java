/*
 * Anchors a hinter drawable at the first point of an ink, polyline or polygon annotation. The
 * constructor registers the drawable as a property-change listener and computes the anchor once;
 * changes to property keys 100 or 103 recompute it, and updateBounds turns the anchor into an
 * integer rectangle. release unregisters the listener the constructor added.
 */
package app;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.rf;

import java.util.ArrayList;
import java.util.List;

public final class PointAnchoredHinterDrawable extends AnnotationHinterDrawable implements rf {
   public PointAnchoredHinterDrawable(Drawable drawable, AnnotationHolder holder, HinterOptions options) {
      super(drawable, holder, options);
      holder.annotation.addOnAnnotationPropertyChangeListener(this);
      this.updatePoints();
   }

   @Override
   public final void updateBounds(Matrix matrix) {
      super.updateBounds(matrix);
      pg.a(this.anchorPoint, this.pivotPoint, this.getScale());
      // Shifts the pivot by -offsetX horizontally and +offsetY vertically, truncating to int;
      // pivot (100.5, 50), offsets (10, 20) and size 40x30 give left 90, top 70, right 130, bottom
      // 100.
      this.bounds.left = (int)(this.pivotPoint.x - this.offsetX);
      this.bounds.top = (int)(this.pivotPoint.y + this.offsetY);
      this.bounds.right = this.bounds.left + this.width;
      this.bounds.bottom = this.bounds.top + this.height;
   }

   @Override
   public final void onAnnotationPropertyChange(AnnotationHolder annotation, int propertyKey, Object oldValue, Object newValue) {
      // Properties 100 and 103 affect the anchor point.
      if(propertyKey == 100 || propertyKey == 103) {
         this.updatePoints();
      }

   }

   @Override
   protected final void updatePoints() {
      if(this.holder.getAnnotationType() == AnnotationType.INK) {
         // Property 100 holds the list of lines for ink; a missing value is treated as no lines.
         Object lines = ((InkAnnotationHolder)this.holder).properties.getProperty(100, List.class);
         if(lines == null) {
            lines = new ArrayList();
         }

         List firstLine;
         if(((List)lines).size() > 0) {
            firstLine = (List)((List)lines).get(0);
         } else {
            firstLine = new ArrayList();
         }

         // With no lines or an empty first line, the previous anchorPoint is kept unchanged.
         if(!firstLine.isEmpty()) {
            this.anchorPoint = (PointF)firstLine.get(0);
         }
      } else if(this.holder.getAnnotationType() == AnnotationType.POLYLINE) {
         List polylinePoints = ((PolylineAnnotationHolder)this.holder).getPoints();
         if(!polylinePoints.isEmpty()) {
            this.anchorPoint = (PointF)polylinePoints.get(0);
         }
      } else {
         // Any annotation type other than ink, polyline or polygon fails with an AssertionError,
         // including during construction.
         if(this.holder.getAnnotationType() != AnnotationType.POLYGON) {
            throw new AssertionError("NoteMultilineAnnotationHinterDrawable class supports only ink, polyline and polygon " + "annotations.");
         }

         List polygonPoints = ((PolygonAnnotationHolder)this.holder).getPoints();
         if(!polygonPoints.isEmpty()) {
            this.anchorPoint = (PointF)polygonPoints.get(0);
         }
      }

      // Reached in every branch that does not throw, after anchorPoint has been chosen.
      super.updatePoints();
   }

   @Override
   public final void release() {
      super.release();
      // Removes the listener added in the constructor, so property changes no longer recompute
      // points.
      this.holder.annotation.removeOnAnnotationPropertyChangeListener(this);
   }
}
