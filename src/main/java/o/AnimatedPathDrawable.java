/*
 * Draws an animated drawable whose size and painting come from a DrawingSpec, while a PathAnimator
 * supplies the per-item positions and sizes. The constructor attaches both collaborators to this
 * drawable. Each draw paints the background, then the border, then one item per animator entry.
 * The show flag passed to changeVisibility decides whether the animator restarts.
 */
package o;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

public final class AnimatedPathDrawable<S extends AnimatedVectorState> extends AnimatedDrawable
{
    /**
     * Supplies intrinsic size and does all actual painting for this drawable.
     */
    DrawingSpec<S> spec;
    /**
     * Holds parallel arrays: points stores two coordinates per item and sizes stores one value per
     * item.
     */
    PathAnimator<ObjectAnimator> animator;
    
    AnimatedPathDrawable(final Context context, final AnimatedVectorState animatedVectorState, final DrawingSpec<S> spec, final PathAnimator<ObjectAnimator> animator) {
        super(context, animatedVectorState);
        this.spec = spec;
        this.spec.attach(this);
        (this.animator = animator).attach(this);
    }
    
    @Override
    final boolean changeVisibility(final boolean b, final boolean b2, final boolean b3) {
        final boolean changeVisibility = super.changeVisibility(b, b2, b3);
        // Unless a show or hide animation is running, every visibility change stops the animator.
        if (!this.isRunning()) {
            this.animator.stop();
        }
        final float durationScale = AnimatorScale.getDurationScale(this.context.getContentResolver());
        // Start only when b is true and either b3 is set, or on API 21 and below with a positive
        // animator duration scale.
        if (b && (b3 || (Build.VERSION.SDK_INT <= 21 && durationScale > 0.0f))) {
            this.animator.start();
        }
        return changeVisibility;
    }
    
    @Override
    public final int getIntrinsicWidth() {
        return this.spec.getWidth();
    }
    
    @Override
    public final int getIntrinsicHeight() {
        return this.spec.getHeight();
    }
    
    @Override
    public final void draw(final Canvas canvas) {
        final Rect rect = new Rect();
        // Skips drawing when bounds are empty, the drawable is hidden, or the canvas clip is
        // empty; save and restore keep spec drawing from leaking canvas state.
        if (!this.getBounds().isEmpty() && this.isVisible() && canvas.getClipBounds(rect)) {
            canvas.save();
            final DrawingSpec<S> spec = this.spec;
            final float fraction = this.getVisibleFraction();
            spec.drawState.validate();
            spec.drawBackground(canvas, fraction);
            this.spec.drawBorder(canvas, this.paint);
            for (int i = 0; i < this.animator.sizes.length; ++i) {
                final DrawingSpec<S> spec2 = this.spec;
                final Canvas canvas2 = canvas;
                final Paint paint = this.paint;
                // Item i reads points at 2i and 2i+1, so item 3 uses indices 6 and 7.
                final float n = this.animator.points[i << 1];
                final float n2 = this.animator.points[(i << 1) + 1];
                final int n3 = this.animator.sizes[i];
                spec2.drawItem(canvas2, paint, n, n2, n3);
            }
            canvas.restore();
        }
    }
}
