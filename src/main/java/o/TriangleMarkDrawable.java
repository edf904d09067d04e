/*
 * Draws a corner badge: it fills a right triangle over the top-left half of the canvas and strokes
 * a check mark on top of it. The fill defaults to #fb4f15 and the stroke to white. The
 * two-argument constructor replaces only the colours that are not null. All sizes are integer
 * fractions of the canvas dimensions, so the mark scales with the view.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class TriangleMarkDrawable extends Drawable {

  private int fillColor = Color.parseColor("#fb4f15");
  private int strokeColor = Color.WHITE;

  public TriangleMarkDrawable() {
  }

  public TriangleMarkDrawable(Integer fillColor, Integer strokeColor) {
    if (fillColor != null) {
      this.fillColor = fillColor;
    }
    if (strokeColor != null) {
      this.strokeColor = strokeColor;
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // The bounds are reset to the full canvas on every draw, so any bounds set from outside are
    // ignored.
    setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

    Paint fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    fillPaint.setColor(fillColor);

    int boundsRight = getBounds().right;
    int boundsLeft = getBounds().left;
    int boundsBottom = getBounds().bottom;
    int boundsTop = getBounds().top;
    // The triangle corners are (0,0), (width,0) and (0,height), which cover the top-left half of
    // the canvas.
    Point top = new Point(0, 0);
    Point bottomRight = new Point(boundsRight - boundsLeft, 0);
    Point bottomLeft = new Point(0, boundsBottom - boundsTop);

    Path path = new Path();
    path.moveTo(top.x, top.y);
    path.lineTo(bottomRight.x, bottomRight.y);
    path.lineTo(bottomLeft.x, bottomLeft.y);

    canvas.drawPath(path, fillPaint);

    Paint strokePaint = new Paint();
    strokePaint.setColor(strokeColor);
    strokePaint.setAntiAlias(true);
    // Integer division makes the stroke a tenth of the width, rounded down; for example 100 gives
    // 10.
    strokePaint.setStrokeWidth(getBounds().right / 10);
    strokePaint.setStyle(Paint.Style.STROKE);

    int boundsCenterX = getBounds().centerX();
    int boundsRight2 = getBounds().right / 5;
    // Worked example on a 100 by 100 canvas: middle is (50 − 20, 50 − 5) = (30,45).
    Point middle = new Point((boundsCenterX - boundsRight2), getBounds().centerY() - (getBounds().bottom / 20));

    int boundsRight3 = getBounds().right / 7;
    // Continuing the example, check1 is (30 − 14, 45 − 14) = (16,31).
    Point check1 = new Point(middle.x - boundsRight3, middle.y - (getBounds().bottom / 7));

    int boundsRight4 = getBounds().right / 4;
    // Continuing the example, check2 is (30 + 25, 45 − 25) = (55,20).
    Point check2 = new Point(middle.x + boundsRight4, middle.y - (getBounds().bottom / 4));

    canvas.drawLine(middle.x, middle.y, check1.x, check1.y, strokePaint);
    // The long stroke starts a twentieth of the width left of middle, at (25,45) in the example,
    // so it overlaps the short stroke at the join.
    canvas.drawLine(middle.x - (getBounds().right / 20), middle.y, check2.x, check2.y, strokePaint);
  }


  @Override
  public int getOpacity() {
    return 0;
  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

}
