/*
 * Painting sizes everything from the canvas: draw first resets the bounds to the full canvas, then
 * fills the triangle and strokes the check mark's two lines, with all lengths taken as integer
 * fractions of the bounds.
 */
package app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Draws a filled triangle with a check mark on it.
public class CornerCheckDrawable extends Drawable {
   /**
    * -1 is 0xFFFFFFFF, opaque white.
    */
   private int strokeColor = -1;
   private int color = Color.parseColor("#fb4f15");

   public CornerCheckDrawable() {
   }

   /**
    * A null argument keeps the matching default color.
    */
   public CornerCheckDrawable(Integer fillColor, Integer checkColor) {
      if (fillColor != null) {
         this.color = fillColor;
      }

      if (checkColor != null) {
         this.strokeColor = checkColor;
      }

   }

   @Override
   public void draw(Canvas canvas) {
      // Any bounds set by a caller are replaced, so the drawing always fills the whole canvas.
      this.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      Paint fillPaint = new Paint();
      fillPaint.setAntiAlias(true);
      fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      fillPaint.setColor(this.color);
      Rect bounds = this.getBounds();
      int right = bounds.right;
      int left = bounds.left;
      int bottom = bounds.bottom;
      int top = bounds.top;
      int height = bottom - top;
      // For a 100x100 canvas the triangle is (0,0), (100,0), (100,100), covering the upper-right
      // half.
      Point topLeft = new Point(0, 0);
      Point topRight = new Point(right - left, 0);
      Point apex = new Point(right - left, height);
      Path path = new Path();
      path.moveTo(topLeft.x, topLeft.y);
      path.lineTo(topRight.x, topRight.y);
      path.lineTo(apex.x, apex.y);
      canvas.drawPath(path, fillPaint);
      Paint checkPaint = new Paint();
      checkPaint.setColor(this.strokeColor);
      checkPaint.setAntiAlias(true);
      // Integer division: a width of 100 gives a 10 pixel stroke.
      checkPaint.setStrokeWidth(this.getBounds().right / 10);
      checkPaint.setStyle(Paint.Style.STROKE);
      int centerX = this.getBounds().centerX();
      int offsetX = this.getBounds().right / 5;
      int centerY = this.getBounds().centerY();
      int boundsBottom = this.getBounds().bottom;
      // For 100x100 the corner is (70,45), the short arm ends at (54,29), and the long arm runs
      // from (65,45) to (95,20).
      Point corner = new Point(centerX + offsetX, centerY - boundsBottom / 20);
      Point shortEnd = new Point(corner.x - this.getBounds().right / 6, corner.y - this.getBounds().bottom / 6);
      Point longEnd = new Point(corner.x + this.getBounds().right / 4, corner.y - this.getBounds().bottom / 4);
      canvas.drawLine(corner.x, corner.y, shortEnd.x, shortEnd.y, checkPaint);
      canvas.drawLine(corner.x - this.getBounds().right / 20, corner.y, longEnd.x, longEnd.y, checkPaint);
   }

   @Override
   public int getOpacity() {
      return 0;
   }

   @Override
   public void setAlpha(int alpha) {
   }

   @Override
   public void setColorFilter(ColorFilter filter) {
   }
}
