package com.pspdfkit.framework.views.utils;

import android.graphics.RectF;
import android.view.animation.AnimationUtils;

import com.pspdfkit.framework.AbstractPageController;
import com.pspdfkit.framework.Preconditions;
import com.pspdfkit.framework.views.document.DocumentView;

import o.ViewIds;

/**
 * Allows animating the scroll position and scale of a {@link DocumentView}
 * to create a smooth zoom effect.
 */
public class ZoomAnimator {
    private boolean animating = false;
    private float targetScrollX;
    private float targetScrollY;
    private float currentZoom;
    private float targetZoom;
    private float startZoom;
    private long startTimeMillis;
    private long lastFrameTimeMillis;
    private long durationMillis;
    private DocumentView documentView;
    private AbstractPageController pageController;
    private Runnable animationRunnable;

    public ZoomAnimator(DocumentView documentView, AbstractPageController pageController) {
        this.documentView = documentView;
        this.pageController = pageController;
    }

    /**
     * Computes the point that stays in place when the span from {@code childCenter} to {@code range}
     * is scaled onto the span from {@code target} to {@code targetRange}. If both spans have the same
     * length, the middle of the first span is returned.
     */
    public static int computeOffset(int childCenter, int range, int target, int targetRange) {
        // Example: span 10..20 onto 0..100 gives d = -90 and (20*0 - 10*100) / -90 = 11. That is
        // the point mapped to itself (exactly 11.1, truncated by int division).
        final int d = range + target - childCenter - targetRange;
        if (d != 0) {
            return (range * target - childCenter * targetRange) / d;
        } else {
            // Equal lengths mean a pure shift with no fixed point. For example, 0..100 onto
            // 50..150 gives 50.
            return (childCenter + range) / 2;
        }
    }

    /** Performs a single frame of the animation. Re-posts itself on the document view until the animation ends. */
    private void onAnimationFrame() {
        // A frame still queued after the animation ended does nothing.
        if (!animating) return;

        // Progress uses the time stored at the previous frame, so the first frame runs at fraction
        // 0. A duration of 0 or less gives 1 and ends at once.
        final float fraction = durationMillis > 0 ? ((float) (lastFrameTimeMillis - startTimeMillis)) / durationMillis : 1f;
        if (fraction < 1f) {
            final float newZoom = (targetZoom - startZoom) * fraction + startZoom;
            // The factor is relative to the zoom already applied. From 1 to 3 at fraction 0.5 the
            // zoom is 2; if the last frame left 1.5, the factor is 2 / 1.5.
            pageController.isSnapped(newZoom / currentZoom, targetScrollX, targetScrollY);
            currentZoom = newZoom;
            lastFrameTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            ViewIds.postDelayed(documentView, animationRunnable, 8);
        } else {
            // Finished; set end state here.
            pageController.isSnapped(targetZoom / currentZoom, targetScrollX, targetScrollY);
            pageController.setScale(targetZoom);
            animating = false;
        }
    }

    /** Whether the animation is finished. */
    public boolean isFinished() {
        return !animating;
    }

    /**
     * Starts a zoom animation around the given point from the initial zoom to the target zoom
     * over the given duration.
     */
    public void animateTo(final float targetScrollX, final float targetScrollY, final float initialZoom, final float targetZoom, final long durationMillis) {
        animating = false;
        this.targetScrollX = targetScrollX;
        this.targetScrollY = targetScrollY;
        currentZoom = initialZoom;
        startZoom = initialZoom;
        this.targetZoom = targetZoom;
        this.durationMillis = durationMillis;
        pageController.canZoomOut(initialZoom, targetScrollX, targetScrollY);
        lastFrameTimeMillis = startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        animating = true;
        // With no duration, the single frame runs synchronously and isFinished() is true when this
        // returns.
        if (this.durationMillis > 0) {
            animationRunnable = this::onAnimationFrame;
            ViewIds.postDelayed(documentView, animationRunnable, 8);
        } else {
            onAnimationFrame();
        }
    }

    /**
     * Starts a zoom animation so that the specified rectangle will be visible inside the viewport.
     * The rectangle will be aligned at the center of the viewport.
     *
     * @param viewRect      The rectangle which will define the final view offset.
     * @param rectToAnimate The rectangle to be animated. The rectangle will be modified within
     *                      this method to match the proportions of the view rectangle at the target zoom.
     * @param currentZoom   The current zoom level.
     * @param durationMs    The duration of the animation.
     */
    public void animateToRect(RectF viewRect, RectF rectToAnimate, float currentZoom, long durationMs) {
        animating = false;

        // Compute target zoom scale.
        this.targetZoom = Preconditions.clamp(Math.min(viewRect.width() / rectToAnimate.width(),
                viewRect.height() / rectToAnimate.height()) * currentZoom,
                pageController.getMinZoom(),
                pageController.getMaxZoom());

        // Pad the rect to animate so that at the target zoom it covers the whole view rect.
        final float xPad = (viewRect.width() / (targetZoom / currentZoom) - rectToAnimate.width()) / 2;
        // Example: a 1000x800 view and a 250x400 rect at zoom 1 give target zoom min(4, 2) = 2.
        // Then xPad = (500 - 250) / 2 = 125 and yPad = 0, so the rect becomes 500x400, the view
        // size divided by the zoom step. When the zoom is clamped, padding uses the clamped value.
        rectToAnimate.left -= xPad;
        rectToAnimate.right += xPad;
        final float yPad = (viewRect.height() / (targetZoom / currentZoom) - rectToAnimate.height()) / 2;
        rectToAnimate.top -= yPad;
        rectToAnimate.bottom += yPad;

        // Compute the point that stays fixed while zooming.
        targetScrollX = computeOffset((int) rectToAnimate.left, (int) rectToAnimate.right, (int) viewRect.left, (int) viewRect.right);
        // Coordinates are truncated to int before the fixed point is computed.
        targetScrollY = computeOffset((int) rectToAnimate.top, (int) rectToAnimate.bottom, (int) viewRect.top, (int) viewRect.bottom);

        // Set initial parameters.
        this.currentZoom = currentZoom;
        startZoom = currentZoom;
        durationMillis = durationMs;

        // Zooms within 1e-4 count as equal. In that case only a scroll to the padded rect's center
        // is requested, and isFinished() is true right away.
        if (Math.abs(currentZoom - targetZoom) < 1.0e-4f) {
            // Just scroll if zoom scales are same.
            pageController.scrollBy((int) ((rectToAnimate.left + rectToAnimate.right) / 2),
                    (int) ((rectToAnimate.top + rectToAnimate.bottom) / 2),
                    (int) durationMs);
            animating = false;
        } else {
            pageController.canZoomOut(currentZoom, targetScrollX, targetScrollY);
            lastFrameTimeMillis = startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            animating = true;
            if (durationMillis > 0) {
                animationRunnable = this::onAnimationFrame;
                ViewIds.postDelayed(documentView, animationRunnable, 8);
            } else {
                onAnimationFrame();
            }
        }
    }
}
