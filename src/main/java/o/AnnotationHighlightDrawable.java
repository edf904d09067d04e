/*
 * Draws a highlight over an item's region as one rounded rectangle per region rect, optionally
 * with an outline and a short pulse. updateMatrix must run before draw: it maps each rect through
 * the matrix into the preallocated bounds list, sets the corner radius and sets the drawable's
 * bounds. draw then paints those mapped rects, and on its first call for an animated instance it
 * starts an animator that grows and shrinks them. The two paints and the scratch rect are static,
 * so every instance shares them.
 */
package o;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.pg;

import java.util.ArrayList;
import java.util.List;

final class AnnotationHighlightDrawable extends MatrixDrawable {
    /**
     * Scratch rect reused on every draw by all instances to avoid allocating; drawing therefore
     * assumes a single thread.
     */
    private static final RectF tempRect;
    static final Paint fillPaint;
    static final Paint strokePaint;
    private final List<RectF> bounds;
    private final HighlightItem data;
    private boolean animate;
    private float radius;
    private float animatedInset;
    /**
     * Fixed from the constructor's triggerAnimation flag, unlike animate, which clears after the
     * first draw.
     */
    final boolean stroked;
    int insetAmount;
    float scale;
    int baseRadius;
    int borderWidth;
    int noteSize;
    int maxValue;
    int targetValue;

    static {
        // No colors are set here; the fill multiplies with what is beneath it and the outline
        // overlays it.
        PorterDuffXfermode overlayMode = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
        PorterDuffXfermode multiplyMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        tempRect = new RectF();
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(multiplyMode);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setXfermode(overlayMode);
    }

    AnnotationHighlightDrawable(HighlightItem annotation, boolean triggerAnimation) {
        this.data = annotation;
        this.animate = triggerAnimation;
        this.stroked = triggerAnimation;
        // Sized to the region once; updateMatrix reads bounds.get(i) for each region rect, so a
        // region that later gains rects would throw IndexOutOfBoundsException.
        this.bounds = new ArrayList<>(annotation.region.rects.size());

        for(int i = 0; i < annotation.region.rects.size(); ++i) {
            this.bounds.add(new RectF());
        }

    }

    public final void updateMatrix(Matrix matrix) {
        super.updateMatrix(matrix);
        // Reset before the loop so the radius reflects only the current matrix and never falls
        // below baseRadius.
        this.radius = this.baseRadius;
        RectF rect = new RectF();

        for(int i = 0; i < this.data.region.rects.size(); ++i) {
            RectF bound = this.bounds.get(i);
            rect.set(this.data.region.rects.get(i));
            if (this.data.annotation != null) {
                // Negative dx widens and positive dy narrows: with insetAmount 4, a rect spanning
                // 0..100 by 0..20 becomes -4..104 by 4..16.
                rect.inset(-this.insetAmount, this.insetAmount);
            } else {
                rect.inset(-this.borderWidth, this.borderWidth);
            }

            pg.a(rect, bound, matrix);
            AnnotationBase annotation = this.data.annotation;
            if (annotation != null && annotation.getType() == com.pspdfkit.annotations.AnnotationType.NOTE) {
                // Note icons get a square centered on the mapped rect instead; noteSize uses
                // integer division, so 25 gives a half side of 12 plus insetAmount.
                float halfNoteSize = this.noteSize / 2 + this.insetAmount;
                bound.set(bound.centerX() - halfNoteSize, bound.centerY() - halfNoteSize, bound.centerX() + halfNoteSize, bound.centerY() + halfNoteSize);
            }

            // Keeps the largest value across all rects, so one tall rect sets the radius used for
            // every rect.
            this.radius = Math.max(this.radius, c.a(bound.height() * this.scale, this.baseRadius, this.maxValue));
            // Left and top are truncated and right and bottom rounded up, so fractional edges stay
            // inside the integer bounds; with no rects the bounds are left unchanged.
            int left = (int)bound.left;
            int top = (int)bound.top;
            int right = (int)Math.ceil(bound.right);
            int bottom = (int)Math.ceil(bound.bottom);
            if (i == 0) {
                this.getBounds().set(left, top, right, bottom);
            } else {
                this.getBounds().union(left, top, right, bottom);
            }
        }

    }

    public final void draw(Canvas canvas) {
        if (this.animate) {
            // Cleared before starting so later redraws, including those the animator triggers,
            // never start a second animation.
            this.animate = false;
            ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{
                    0.0F,
                    this.targetValue
            });
            animator.addUpdateListener(animation -> {
                this.animatedInset = (Float) animation.getAnimatedValue();
                this.invalidateSelf();
            });

            animator.setDuration(150L);
            animator.setInterpolator(new DecelerateInterpolator());
            // Mode 2 is reverse with one repeat, so the value runs 0 to targetValue and back over
            // 150 ms each way and ends at 0.
            animator.setRepeatMode(2);
            animator.setRepeatCount(1);
            animator.start();
            this.invalidateSelf();
        }

        for (RectF bound : this.bounds) {
            tempRect.set(bound);
            if (this.animatedInset != 0.0F) {
                // A negative inset grows the rect by animatedInset on every side.
                tempRect.inset(-this.animatedInset, -this.animatedInset);
            }

            canvas.drawRoundRect(tempRect, this.radius, this.radius, fillPaint);
            if (this.stroked) {
                canvas.drawRoundRect(tempRect, this.radius, this.radius, strokePaint);
            }
        }
    }

    public final void setAlpha(int alpha) {
    }

    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the highlight blends with the page beneath it.
        return -3;
    }
}
