package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import compat.InsetsArea;
import compat.ViewInsetsCompat;

/**
 * A helper class that draws a 'magnifier' showing an enlarged snapshot of the view tree over the target view.
 */
public class Magnifier {
    /**
     * The target view whose size and position constraints determine the bounds and on-screen position of the magnifier.
     */
    private final View targetView;
    /**
     * The renderer to which start, stop and frame drawing calls are delegated.
     */
    private final MagnifierRenderer renderer;
    /**
     * The top window inset used to adjust the vertical offset (obtained through a listener on {@link #targetView}).
     */
    private int insetTop = 0;
    /**
     * Half width of the magnifier in pixels.
     */
    private final float halfWidth;
    /**
     * Half height of the magnifier in pixels.
     */
    private final float halfHeight;
    /**
     * Horizontal offset of the magnifier relative to the x-position of the user's touch position.
     */
    private float offsetX;
    /**
     * Vertical offset of the magnifier relative to the y-position of the user's touch position.
     */
    private float offsetY;
    /**
     * Corner radius in pixels against which to clip the drawing of the magnifier.
     */
    private final float cornerRadius;
    /**
     * The zoom factor for the magnifier. A zoom factor of 1 is normal size. A zoom < 1 means that the magnified image
     * is smaller than the original. A zoom > 1 means that the magnified image is bigger than the original.
     */
    private float zoom = 1.25f;
    /**
     * The rounded rectangle path used to clip the canvas for drawing the magnifier.
     */
    private Path clipPath = new Path();
    /**
     * The bounds that are used by the path, kept here for reuse.
     */
    private RectF bounds = new RectF();
    /**
     * The matrix to use for magnifying the original image.
     */
    private Matrix matrix = new Matrix();
    /**
     * Reused array holding the target view's location in the window.
     */
    private final int[] windowLocation = new int[2];
    /**
     * Draw or don't draw the magnifier?
     */
    private boolean visible = false;
    /**
     * Snapshot of the view tree, taken in {@link #show(float, float)} and re-used until {@link #hide()} is called.
     * Protected by the {@link #visible} flag.
     */
    private Bitmap snapshot;
    /**
     * The current x-position of the user input.
     */
    private float touchX;
    /**
     * The current y-position of the user input.
     */
    private float touchY;
    /**
     * Paint object used during drawing.
     */
    private Paint paint;

    /**
     * Creates instance of magnifier.
     *
     * @param targetView The view at which to place the magnifier.
     */
    Magnifier(final View targetView) {
        Preconditions.requireArgumentNotNull(targetView, "View to magnify may not be null.");
        this.targetView = targetView;
        ViewInsetsCompat.setOnApplyWindowInsetsListener(targetView, (v, result) -> {
            InsetsArea windowInsets = result.getInsetsArea();
            if (windowInsets != null) {
                insetTop = windowInsets.getTop();
            }
            return result.getResult();
        });
        final Context context = targetView.getContext();
        renderer = new MagnifierRenderer(targetView);
        halfWidth = ViewUtils.dpToPx(context, 100) / 2f;
        halfHeight = ViewUtils.dpToPx(context, 48) / 2f;
        offsetX = ViewUtils.dpToPx(context, 0);
        // The centre sits 42dp above the touch, so the 48dp-high bottom edge stays 18dp above the
        // finger.
        offsetY = ViewUtils.dpToPx(context, -42);
        cornerRadius = ViewUtils.dpToPx(context, 8);
        // Bitmap filtering smooths the scaled snapshot.
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Starts the magnifier renderer.
     */
    public void start() {
        renderer.startRendering();
    }

    /**
     * Stops the magnifier renderer.
     */
    public void stop() {
        renderer.stopRendering();
    }

    /**
     * Takes a single snapshot of the view tree and displays the magnifier, but doesn't keep continuously updating the
     * contents.
     *
     * @param x the touch x-position.
     * @param y the touch y-position.
     */
    public void show(final float x, final float y) {
        final View rootView = targetView.getRootView();
        final boolean oldValue = visible;

        rootView.setDrawingCacheEnabled(true);
        rootView.setDrawingCacheBackgroundColor(Color.WHITE);
        rootView.buildDrawingCache(true);

        // Hide the magnifier while grabbing the drawing cache.
        visible = false;
        final Bitmap drawingCache = rootView.getDrawingCache(false);
        visible = oldValue;

        // The copy must be taken before the cache is disabled, because disabling releases the
        // cache bitmap. With no cache the snapshot becomes null and draw() does nothing.
        final Bitmap copy = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;
        rootView.setDrawingCacheEnabled(false);

        snapshot = copy;
        visible = true;
        // Touch positions are truncated to whole pixels.
        touchX = (int) x;
        touchY = (int) y;

        targetView.invalidate();
    }

    public void hide() {
        // The snapshot stays referenced, and draw() skips it until the next show().
        visible = false;
        targetView.invalidate();
    }

    /**
     * Draws the magnifier if it is set to visible and an image from the magnifying snapshot is available.
     *
     * @param canvas The canvas on which to draw. Must not be {@code null}.
     */
    public void draw(final Canvas canvas) {
        if (!visible || snapshot == null) {
            return;
        }

        // Save and restore keep the clip and translation from leaking into later drawing.
        canvas.save();

        final float x = touchX;
        final float y = touchY;

        // Keep the magnifier within the bounds of the parent view.
        final float leftLimited = Preconditions.clamp(x, halfWidth - offsetX, targetView.getWidth() - halfWidth - offsetX);
        // Adding insetTop keeps the top edge below the top inset. With halfHeight 24dp and offsetY
        // -42dp, the centre is at least 66dp plus the inset, so bounds.top is at least the inset.
        final float topLimited = Preconditions.clamp(y, halfHeight - offsetY + insetTop, targetView.getHeight() - halfHeight - offsetY);
        bounds.set(leftLimited - halfWidth, topLimited - halfHeight, leftLimited + halfWidth, topLimited + halfHeight);
        // The view's canvas is in scrolled coordinates, so the bounds shift by the scroll as well.
        bounds.offset(targetView.getScrollX() + offsetX, targetView.getScrollY() + offsetY);

        // Let the renderer draw at the top-left corner of the bounds.
        renderer.draw(canvas, bounds.left, bounds.top);

        // Clip the canvas to draw the magnified view in the rounded rectangle.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        // Align the canvas with the target view, compensating scroll.
        targetView.getLocationInWindow(windowLocation);
        // The snapshot covers the whole window, so shifting by the negative window location lines
        // its origin up with the window. Adding the same offset as the bounds keeps the touched
        // content centred in the magnifier.
        canvas.translate(targetView.getScrollX() - windowLocation[0] + offsetX,
                targetView.getScrollY() - windowLocation[1] + offsetY);

        matrix.reset();
        // Scaling pivots on the touch point in window coordinates, the snapshot's own space, so
        // the content under the finger stays fixed. With zoom 1.25, a pixel 10 px right of the
        // touch lands 12.5 px right.
        matrix.postScale(zoom, zoom, touchX + windowLocation[0], touchY + windowLocation[1]);

        canvas.drawBitmap(snapshot, matrix, paint);

        canvas.restore();
    }
}
