/*
 * Lays out pages at one shared zoom y and animates scrolling and zooming over them. Page sizes
 * come from u scaled by y, and b(int) and c(int) give each page's position. The two
 * a(PageLayout...) overloads measure each view and place it there. Most zoom requests become a
 * rectangle handed to w. a() is the per-frame step: it reads x's current offsets into F and G,
 * updates the current page D and lays out every child again. J marks a zoom below c_2 and lifts
 * the c.a bounds on F and G until an animation end clears it.
 */
package com.pspdfkit.framework;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.utils.Size;

import o.ViewIds;

public abstract class aj extends zi {
   protected com.pspdfkit.framework.views.utils.g x;
   /**
    * Horizontal content offset: f() reports its negation, r() subtracts it from the scroll
    * position, and a() refreshes it from x each frame.
    */
   protected int F;
   /**
    * Vertical counterpart of F, reported negated by n().
    */
   protected int G;
   /**
    * Current zoom, applied to every page alike; k(int) and a(int) scale page sizes by it and
    * i(int) returns it for any page index.
    */
   protected float y = 1.0F;
   /**
    * z and A are reset to B and C when a(float) snaps the zoom back to c_2.
    */
   protected float z;
   protected float A;
   /**
    * Coordinates passed to c(int, int) 50 ms after a zoom that ends below c_2.
    */
   protected float H;
   protected float I;
   /**
    * Index of the current page; a() changes it only while zoom is at least c_2.
    */
   protected int D = 0;
   protected int E = 0;
   /**
    * Set by a(float) when zoom ends below c_2, and cleared by a(true) or by a(float) once zoom is
    * back at c_2 with o_3 unset.
    */
   protected boolean J = false;
   protected boolean K;
   protected float B;
   protected float C;
   protected com.pspdfkit.framework.views.utils.h w;

   public aj(
      DocumentView view, int width, int height, float zoom, float minZoom, float maxZoom, int spacing, boolean flag, b7 pageData
   ) {
      super(view, width, height, zoom, minZoom, maxZoom, spacing, flag, pageData);
      this.w = new com.pspdfkit.framework.views.utils.h(view, this);
      this.x = new com.pspdfkit.framework.views.utils.g(view.getContext());
      this.y = zoom;
      if (this.D == -1) {
         this.D = 0;
      }
   }

   @Override
   public int a(int pageIndex) {
      // Truncates toward zero: a page 800 high gives 1200 at y = 1.5 and 266 at y = 0.333.
      return (int)((float)this.u.get(pageIndex).height * this.y);
   }

   protected abstract int z();

   protected abstract int A();

   @Override
   public void b(int pointX, int pointY, int pageIndex, float targetZoom, long duration) {
      // Takes an absolute target zoom with no delay, unlike the five-argument a(...), which
      // multiplies its factor by y.
      this.a(pointX, pointY, pageIndex, targetZoom, duration, 0L);
   }

   @Override
   public int c() {
      return this.D;
   }

   @Override
   public Size e(int pageIndex) {
      return this.u.get(pageIndex);
   }

   @Override
   public int f() {
      return -this.F;
   }

   @Override
   public int g() {
      return -this.z() + this.i;
   }

   @Override
   public float i(int pageIndex) {
      return this.y;
   }

   @Override
   public void j(int pageIndex) {
      // Passes whether the page lies within two of D: with D = 5, pages 3 to 7 give true and page
      // 8 gives false.
      this.a(pageIndex, Math.abs(pageIndex - this.D) <= 2);
   }

   public int k(int pageIndex) {
      return (int)((float)this.u.get(pageIndex).width * this.y);
   }

   @Override
   public int n() {
      return -this.G;
   }

   @Override
   public int o() {
      return -this.A() + this.j;
   }

   @Override
   public RectF r() {
      RectF rect = new RectF();
      // Top-left is the scroll position minus F and G; the size is i by j.
      rect.left = (float)(this.a_3.getScrollX() - this.F);
      rect.top = (float)(this.a_3.getScrollY() - this.G);
      rect.right = rect.left + (float)this.i;
      rect.bottom = rect.top + (float)this.j;
      return rect;
   }

   @Override
   public boolean v() {
      return this.J;
   }

   @Override
   public boolean w() {
      // Clears K, sets o_3 and ends x's animation at once through forceFinished(true); always
      // returns true.
      this.K = false;
      this.o_3 = true;
      this.x.forceFinished(true);
      return true;
   }

   @Override
   public void y() {
      this.b(true);
   }

   @Override
   public void a(PageLayout layout, int widthMode, int heightMode) {
      int pageIndex = layout.getState().c();
      int width = this.k(pageIndex);
      int height = this.a(pageIndex);
      layout.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
   }

   @Override
   protected void b(RectF rect, int pageIndex, long duration) {
      // A zero-width rectangle is ignored. The given rect is shifted in place by the page's
      // position before w.a gets it with the 0..i by 0..j viewport and the current zoom, so
      // callers see it changed.
      if (rect.width() != 0.0F) {
         int offsetX = this.b(pageIndex);
         int offsetY = this.c(pageIndex);
         RectF viewport = new RectF(0.0F, 0.0F, (float)this.i, (float)this.j);
         rect.left += (float)offsetX;
         rect.right += (float)offsetX;
         rect.top += (float)offsetY;
         rect.bottom += (float)offsetY;
         this.w.a(viewport, rect, this.y, duration);
      }
   }

   @Override
   public boolean c(int touchX, int touchY) {
      int halfWidth = this.i / 2;
      int halfHeight = this.j / 2;
      // The touch point is moved back by half of i and j before b(int, int) turns it into a page
      // index; a null layout ends in false.
      PageLayout layout = this.a_3.a(this.b(touchX - halfWidth, touchY - halfHeight));
      if (layout != null) {
         int pageIndex = layout.getState().c();
         // Text blocks are looked up only when zoom equals c_2 exactly; any other zoom returns
         // false.
         if (this.y == this.c_2) {
            // Adding the scroll position and subtracting the page's position turns the touch into
            // page-local coordinates.
            RectF textBlock = layout.getPageTextBlock(
               this.a_3.getScrollX() + touchX - this.b(pageIndex), this.a_3.getScrollY() + touchY - this.c(pageIndex)
            );
            if (textBlock != null) {
               this.c(textBlock, pageIndex, 400L);
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public void a(PageLayout layout) {
      int pageIndex = layout.getState().c();
      int left = this.b(pageIndex);
      int top = this.c(pageIndex);
      layout.layout(left, top, left + this.k(pageIndex), top + this.a(pageIndex));
   }

   @Override
   public void a(boolean finished) {
      if (finished) {
         this.J = false;
         this.o_3 = false;
         this.x();
      }
   }

   /**
    * Returns false once x.computeScrollOffset() reports the animation over; otherwise pulls new
    * offsets, lays out the children again and returns true.
    */
   @Override
   public boolean a() {
      this.a_3.j();
      if (this.x.computeScrollOffset()) {
         // Offsets go through c.a with z()..h() and A()..i() unless J is set; while J is set, zoom
         // below c_2 or o_3 unset makes x's raw values apply.
         if (!this.J || this.y >= this.c_2 && this.o_3) {
            this.F = c.a(this.x.getCurrX(), this.z(), this.h());
            this.G = c.a(this.x.getCurrY(), this.A(), this.i());
         } else {
            this.F = this.x.getCurrX();
            this.G = this.x.getCurrY();
         }

         // The page at offset 0,0 becomes D, and a_3.e is told, only when it changed and zoom is
         // at least c_2.
         int page = this.b(0, 0);
         if (page != this.D && this.y >= this.c_2) {
            this.a_3.e(page);
            this.D = page;
         }

         int childCount = this.a_3.getChildCount();

         for (int index = 0; index < childCount; index++) {
            PageLayout child = this.a_3.getChildAt(index);
            // Only children with a pending layout request are measured again, at exactly their
            // scaled size; every child is placed again.
            if (child.isLayoutRequested()) {
               // 1073741824 is MeasureSpec.EXACTLY
               this.a(child, 1073741824, 1073741824);
            }

            this.a(child);
         }

         return true;
      } else {
         return false;
      }
   }

   protected void c(RectF rect, int pageIndex, long duration) {
      // Zoom that makes the rectangle's width fill i: at y = 1, i = 1080 and a 540-wide block the
      // target is 2.0. Adding the page position and subtracting the scroll turns the page-space
      // edges into view coordinates before h.a reduces each axis to one target value.
      float targetZoom = this.y * (float)this.i / rect.width();
      int offsetX = this.b(pageIndex) - this.a_3.getScrollX();
      int targetX = com.pspdfkit.framework.views.utils.h.a((int)rect.left + offsetX, (int)rect.right + offsetX, 0, this.i);
      int offsetY = this.c(pageIndex) - this.a_3.getScrollY();
      int targetY = com.pspdfkit.framework.views.utils.h.a((int)rect.top + offsetY, (int)rect.bottom + offsetY, 0, this.j);
      this.w.a(targetX, targetY, this.y, targetZoom, duration);
   }

   @Override
   public void a(float scale) {
      // Snap to the base zoom once it is close enough.
      if (Math.abs(this.y - this.c_2) < 0.1) {
         // With c_2 = 1.0, a zoom of 0.95 becomes 1.0 but 0.85 stays, and z and A return to B and
         // C with it.
         this.y = this.c_2;
         this.z = this.B;
         this.A = this.C;
      }

      int childCount = this.a_3.getChildCount();

      // Every child is measured, placed at the current zoom and redrawn on the next animation
      // frame.
      for (int index = 0; index < childCount; index++) {
         PageLayout child = this.a_3.getChildAt(index);
         this.a(child, 1073741824, 1073741824);
         this.a(child);
         ViewIds.invalidateOnAnimation(child);
      }

      // Still below c_2: c(H, I) runs 50 ms later and J stays set; otherwise J is cleared here
      // only while o_3 is unset.
      if (this.y < this.c_2) {
         this.a_3.postDelayed(() -> this.c((int)this.H, (int)this.I), 50L);
         this.J = true;
      } else if (!this.o_3) {
         this.J = false;
      }
   }

   @Override
   public void a(int pointX, int pointY, int pageIndex, float zoomFactor, long duration) {
      // zoomFactor is relative: at y = 1.5 a factor of 2 targets 3.0.
      this.a(pointX, pointY, pageIndex, this.y * zoomFactor, duration, 0L);
   }

   @Override
   protected void a(int pointX, int pointY, int pageIndex, float targetZoom, long duration, long delay) {
      // The body runs on a_3 after the delay, so y is read then, not at call time.
      this.a_3.postDelayed(() -> {
         PointF point = new PointF((float)pointX, (float)pointY);
         pg.a(point, this.a(pageIndex, null));
         // Region that fits the view at targetZoom, centred on the converted point: at y = 1,
         // targetZoom = 2, i = 1000 and j = 1600 it is 500 by 800. Half sizes use integer
         // division, so a width of 501 gives 250.
         float scale = targetZoom / this.y;
         int visibleWidth = (int)((float)this.i / scale);
         int visibleHeight = (int)((float)this.j / scale);
         float halfWidth = (float)(visibleWidth / 2);
         float halfHeight = (float)(visibleHeight / 2);
         this.b(new RectF(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight), pageIndex, duration);
      }, delay);
   }

   @Override
   public void a(RectF rect, int pageIndex, long duration) {
      RectF pageRect = new RectF();
      // pg.a fills pageRect from rect using a(pageIndex, null); that copy is what b shifts and
      // animates.
      pg.a(rect, pageRect, this.a(pageIndex, null));
      this.b(pageRect, pageIndex, duration);
   }

   @Override
   public void a(int targetX, int targetY, int duration) {
      // x moves from F, G by half of i minus targetX and half of j minus targetY: with i = 1000
      // and targetX = 700 the horizontal shift is -200.
      this.x.startScroll(this.F, this.G, -targetX + this.i / 2, -targetY + this.j / 2, duration);
      ViewIds.invalidateOnAnimation(this.a_3);
   }

   @Override
   protected void a(RectF rect, long duration) {
      // Like b(RectF, int, long) except the shift is F, G instead of a page position; zero width
      // is ignored and rect is changed in place.
      if (rect.width() != 0.0F) {
         int offsetX = this.F;
         int offsetY = this.G;
         RectF viewport = new RectF(0.0F, 0.0F, (float)this.i, (float)this.j);
         rect.left += (float)offsetX;
         rect.right += (float)offsetX;
         rect.top += (float)offsetY;
         rect.bottom += (float)offsetY;
         this.w.a(viewport, rect, this.y, duration);
      }
   }

   @Override
   public void a(RectF rect, int pageIndex, long duration, boolean force) {
      // Works on a converted copy, shifted by this page's position relative to page D so it can be
      // tested against q().
      RectF target = new RectF(rect);
      pg.a(target, this.a(pageIndex, null));
      RectF visible = this.q();
      int pageX = this.b(pageIndex);
      int currentPageX = this.b(this.D);
      int pageY = this.c(pageIndex);
      int currentPageY = this.c(this.D);
      float deltaX = (float)(pageX - currentPageX);
      target.left += deltaX;
      target.right += deltaX;
      float deltaY = (float)(pageY - currentPageY);
      target.top += deltaY;
      target.bottom += deltaY;
      // Zoom changes only when forced or when the target does not fit inside q().
      if (force || !visible.contains(target)) {
         float widthRatio = visible.width() / target.width();
         float heightRatio = visible.height() / target.height();
         float zoom = this.y;
         // The new zoom never exceeds y: with q() 1000 wide, a 2000-wide target and y = 2, the
         // width ratio gives 1.0. The result then goes through c.a with max(k(), d()) and j().
         float targetZoom = c.a(Math.min(zoom, Math.min(widthRatio * zoom, heightRatio * zoom)), Math.max(this.k(), this.d()), this.j());
         // Zooms to the centre of the unconverted rect after 100 ms.
         this.a((int)rect.centerX(), (int)rect.centerY(), pageIndex, targetZoom, duration, 100L);
      }
   }
}
