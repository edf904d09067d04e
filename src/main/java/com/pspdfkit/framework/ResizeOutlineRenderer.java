/*
 * applyResize works on a reused ResizeState and adjusts offsets so corners snap onto the original
 * diagonal or nearly square shapes become square. On a snap it stores the handle in activeHandle.
 * updatePath then turns that handle into a Path between two SelectionLayout handle positions,
 * extended past both ends, and draw paints it with the dashed Paint built from the theme and
 * configuration. reset clears handle and path. Handles and ResizeMode values are matched by
 * ordinal throughout, so reordering either enum changes behaviour.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.pspdfkit.configuration.PdfConfiguration;

/** Draws the dashed guide line shown while resizing and snaps resizes onto it. */
class ResizeOutlineRenderer {
    /**
     * Handle that last snapped; updatePath only builds a guide while this is set, and reset clears
     * it.
     */
    private SelectionLayout.Handle activeHandle;
    private final float handleSize;
    /**
     * Null until updatePath builds a guide; draw paints nothing while it is null.
     */
    private Path path;
    private final Paint paint = new Paint();
    /**
     * Reused by every applyResize call, so its values describe only the most recent call.
     */
    private ResizeState resizeState = new ResizeState();
    private final float touchSlop;
    private final SelectionLayout view;

    enum ResizeMode {
        NONE,
        VERTICAL,
        HORIZONTAL,
        DIAGONAL_TOP_LEFT,
        DIAGONAL_TOP_RIGHT
    }

    public ResizeOutlineRenderer(SelectionLayout selectionLayout, PdfConfiguration pdfConfiguration) {
        Rect rect = new Rect();
        AnnotationThemeConfiguration themeConfiguration = ViewUtils.getAnnotationThemeConfiguration2();
        this.view = selectionLayout;
        // touchSlop is the distance threshold for both the diagonal and the square snap, divided
        // by the view's zoom scale when used.
        this.touchSlop = pdfConfiguration.MediaSessionCompat$Token();
        this.handleSize = themeConfiguration.handleSize;
        this.paint.setColor(themeConfiguration.guideLineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(themeConfiguration.guideLineWidth);
        // The configuration's interval list is copied into the float array DashPathEffect needs;
        // phase 0 starts the pattern at its first interval.
        int size = pdfConfiguration.MediaBrowserCompat$SearchResultReceiver().size();
        float[] intervals = new float[size];
        for (int i = 0; i < size; i++) {
            intervals[i] = pdfConfiguration.MediaBrowserCompat$SearchResultReceiver().get(i).floatValue();
        }
        this.paint.setPathEffect(new DashPathEffect(intervals, 0.0f));
    }

    /**
     * Invalidating after clearing the path makes the next draw show no guide line.
     */
    public void reset() {
        this.activeHandle = null;
        this.path = null;
        this.view.invalidate();
    }

    /**
     * Does nothing when no handle is active. Otherwise it picks two handle positions that span the
     * guide for activeHandle, lengthens the segment by handleSize past both ends according to the
     * handle's ResizeMode, and invalidates the view.
     */
    public void updatePath() {
        Point point;
        Point point2;
        Pair<Point, Point> pair = null;
        SelectionLayout.Handle handle = this.activeHandle;
        if (handle != null) {
            switch (handle.ordinal()) {
                case 0:
                    point = this.view.getHandlePosition(SelectionLayout.Handle.BOTTOM_RIGHT);
                    point2 = this.view.getHandlePosition(SelectionLayout.Handle.TOP_LEFT);
                    break;
                case 1:
                case 6:
                    point = this.view.getHandlePosition(SelectionLayout.Handle.CENTER_LEFT);
                    point2 = this.view.getHandlePosition(SelectionLayout.Handle.CENTER_RIGHT);
                    break;
                case 2:
                    point = this.view.getHandlePosition(SelectionLayout.Handle.BOTTOM_LEFT);
                    point2 = this.view.getHandlePosition(SelectionLayout.Handle.TOP_RIGHT);
                    break;
                case 3:
                case 4:
                    point = this.view.getHandlePosition(SelectionLayout.Handle.TOP_CENTER);
                    point2 = this.view.getHandlePosition(SelectionLayout.Handle.BOTTOM_CENTER);
                    break;
                case 5:
                    point = this.view.getHandlePosition(SelectionLayout.Handle.TOP_RIGHT);
                    point2 = this.view.getHandlePosition(SelectionLayout.Handle.BOTTOM_LEFT);
                    break;
                case 7:
                    point = this.view.getHandlePosition(SelectionLayout.Handle.TOP_LEFT);
                    point2 = this.view.getHandlePosition(SelectionLayout.Handle.BOTTOM_RIGHT);
                    break;
                default:
                    point2 = null;
                    point = null;
                    break;
            }
            if (point != null && point2 != null) {
                pair = new Pair<>(point, point2);
            }
            // If either position is missing the guide is dropped through reset, which also clears
            // activeHandle.
            if (pair == null || pair.first == null || pair.second == null) {
                reset();
            } else {
                int startX = pair.first.x;
                int startY = pair.first.y;
                int endX = pair.second.x;
                int endY = pair.second.y;
                int ordinal = resizeModeFor(this.activeHandle).ordinal();
                int direction = 1;
                // These checks use ResizeMode ordinals: 1 is VERTICAL, 2 is HORIZONTAL, and 3 or 4
                // are the diagonals; NONE gets no extension.
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3 || ordinal == 4) {
                            // Extend the diagonal past both handles along its slope.
                            float slope = ((float) (endY - startY)) / (endX - startX);
                            // When the segment runs right to left the extension is negated so it
                            // still pushes outward. For start (100,0) and end (0,50), the new x
                            // values are 110 and -10.
                            if (startX >= endX) {
                                direction = -1;
                            }
                            float extension = this.handleSize * direction;
                            int newStartX = (int) (((float) startX) - extension);
                            int newEndX = (int) (extension + endX);
                            int newStartY = (int) ((newStartX - startX) * slope + startY);
                            // endY is computed before startX and startY are overwritten, since
                            // both new y values are anchored on the original start point.
                            endY = (int) ((newEndX - startX) * slope + startY);
                            startY = newStartY;
                            endX = newEndX;
                            startX = newStartX;
                        }
                    } else {
                        // HORIZONTAL guides run between the centre-left and centre-right handles,
                        // so only x is lengthened.
                        startX = (int) (startX - this.handleSize);
                        endX = (int) (endX + this.handleSize);
                    }
                } else {
                    // VERTICAL guides run between the top-centre and bottom-centre handles, so
                    // only y is lengthened.
                    startY = (int) (startY - this.handleSize);
                    endY = (int) (endY + this.handleSize);
                }
                this.path = new Path();
                this.path.moveTo((float) startX, (float) startY);
                this.path.lineTo((float) endX, (float) endY);
            }
            this.view.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        Path path2 = this.path;
        if (path2 != null) {
            canvas.drawPath(path2, this.paint);
        }
    }

    /**
     * Returns true only when a snap was applied, and then records the handle for the guide.
     * Diagonal handles try to put the corner onto originalRect's diagonal. Horizontal and vertical
     * handles try to square the shape, but only when the diagonal snap didn't apply and the aspect
     * ratio is free.
     */
    public boolean applyResize(RectF offsets, SelectionLayout.Handle handle, RectF baseRect, RectF originalRect, RectF pageBounds, boolean keepAspectRatio, float lastWidth, float lastHeight) {
        this.resizeState.set(baseRect, offsets);
        // Snapping is attempted only when the state's size differs from lastWidth/lastHeight; an
        // unchanged size goes straight to the final aspect-ratio reset.
        if (this.resizeState.getWidth() != lastWidth || this.resizeState.getHeight() != lastHeight) {
            ResizeState state = this.resizeState;
            ResizeMode mode = resizeModeFor(handle);
            boolean snapped;
            diagonalSnap:
            {
                if (mode == ResizeMode.DIAGONAL_TOP_LEFT || mode == ResizeMode.DIAGONAL_TOP_RIGHT) {
                    RectF adjustedOffsets = state.getOffsets();
                    float width = Math.abs(originalRect.width());
                    float height = Math.abs(originalRect.height());
                    // Very elongated shapes only snap to their diagonal when the aspect ratio is locked.
                    if (keepAspectRatio || !((width > height ? width / height : height / width) >= 3.0f)) {
                        float lineStartX;
                        float lineStartY;
                        float cornerX;
                        float cornerY;
                        float lineEndX;
                        float lineEndY;
                        // Each corner ordinal pairs the same corner of originalRect with the
                        // opposite corner of originalRect and the current position of that corner
                        // in the resize state.
                        switch (handle.ordinal()) {
                            case 0:
                                lineStartX = originalRect.left;
                                lineStartY = originalRect.top;
                                cornerX = state.getLeft();
                                cornerY = state.getTop();
                                lineEndX = originalRect.right;
                                lineEndY = originalRect.bottom;
                                break;
                            case 2:
                                lineStartX = originalRect.right;
                                lineStartY = originalRect.top;
                                cornerX = state.getRight();
                                cornerY = state.getTop();
                                lineEndX = originalRect.left;
                                lineEndY = originalRect.bottom;
                                break;
                            case 5:
                                lineStartX = originalRect.left;
                                lineStartY = originalRect.bottom;
                                cornerX = state.getLeft();
                                cornerY = state.getBottom();
                                lineEndX = originalRect.right;
                                lineEndY = originalRect.top;
                                break;
                            case 7:
                                lineStartX = originalRect.right;
                                lineStartY = originalRect.bottom;
                                cornerX = state.getRight();
                                cornerY = state.getBottom();
                                lineEndX = originalRect.left;
                                lineEndY = originalRect.top;
                                break;
                            default:
                                snapped = false;
                                break diagonalSnap;
                        }
                        // slope and intercept describe the originalRect diagonal as y = slope * x
                        // + intercept.
                        float slope = (lineEndY - lineStartY) / (lineEndX - lineStartX);
                        float intercept = lineEndY - slope * lineEndX;
                        float dy = lineEndY - cornerY;
                        float dx = lineEndX - cornerX;
                        // The numerator is twice the area of the triangle formed by lineStart,
                        // lineEnd and the current corner. Dividing by the lineEnd-to-corner length
                        // gives the distance from lineStart to the line through lineEnd and the
                        // corner.
                        double numerator = Math.abs(lineEndX * cornerY + (lineStartX * dy - lineStartY * dx) - lineEndY * cornerX);
                        double dySquared = Math.pow(dy, 2.0);
                        // With a locked aspect ratio the threshold is Float.MAX_VALUE, so any
                        // finite distance snaps. Otherwise it is touchSlop scaled by zoom; for
                        // example, slope 16 at zoom 2 gives 8.
                        if ((float) (numerator / Math.sqrt(Math.pow(dx, 2.0) + dySquared)) < (keepAspectRatio ? Float.MAX_VALUE : this.touchSlop) / this.view.getZoomScale()) {
                            // Move the dragged corner onto the diagonal.
                            switch (handle.ordinal()) {
                                case 0:
                                case 2:
                                    // Adds the vertical gap between the diagonal and the corner at
                                    // cornerX. With slope -1, intercept 100 and corner (-10, 112),
                                    // the gap is 10 + 100 - 112 = -2, so offsets.top drops by 2.
                                    adjustedOffsets.top = slope * cornerX + intercept - cornerY + adjustedOffsets.top;
                                    // The clamp result is ignored here: a diagonal snap counts
                                    // even if clampToBounds had to pull the corner back.
                                    clampToBounds(handle, state, pageBounds);
                                    snapped = true;
                                    break;
                                case 5:
                                case 7:
                                    adjustedOffsets.bottom = slope * cornerX + intercept - cornerY + adjustedOffsets.bottom;
                                    clampToBounds(handle, state, pageBounds);
                                    snapped = true;
                                    break;
                                default:
                                    snapped = false;
                                    break;
                            }
                        } else {
                            snapped = false;
                        }
                    } else {
                        snapped = false;
                    }
                } else {
                    snapped = false;
                }
            }
            if (!snapped && !keepAspectRatio) {
                if (mode == ResizeMode.HORIZONTAL || mode == ResizeMode.VERTICAL) {
                    RectF adjustedOffsets = state.getOffsets();
                    // Example: width 100 and height 104 give difference 4; with touchSlop 10 at
                    // zoom 2 the threshold is 5, so the square snap applies.
                    float difference = Math.abs(state.getWidth() - state.getHeight());
                    // Snap to a square when width and height are nearly equal.
                    if (difference < this.touchSlop / this.view.getZoomScale()) {
                        // The shorter dimension's edge is offset outward by the difference. Only
                        // the ordinals listed in each branch are adjusted; any other handle falls
                        // to default and doesn't snap.
                        if (state.getWidth() < state.getHeight()) {
                            switch (handle.ordinal()) {
                                case 0:
                                case 3:
                                case 5:
                                    adjustedOffsets.left -= difference;
                                    // The square snap counts only if no clamping was needed; if
                                    // clampToBounds changed the offsets, snapped becomes false.
                                    snapped = !clampToBounds(handle, state, pageBounds);
                                    break;
                                case 2:
                                case 4:
                                case 7:
                                    adjustedOffsets.right += difference;
                                    snapped = !clampToBounds(handle, state, pageBounds);
                                    break;
                                default:
                                    snapped = false;
                                    break;
                            }
                        } else {
                            switch (handle.ordinal()) {
                                case 0:
                                case 1:
                                case 2:
                                    adjustedOffsets.top += difference;
                                    snapped = !clampToBounds(handle, state, pageBounds);
                                    break;
                                case 5:
                                case 6:
                                case 7:
                                    adjustedOffsets.bottom -= difference;
                                    snapped = !clampToBounds(handle, state, pageBounds);
                                    break;
                                default:
                                    snapped = false;
                                    break;
                            }
                        }
                    } else {
                        snapped = false;
                    }
                } else {
                    snapped = false;
                }
            }
            if (snapped) {
                // Storing the handle lets the next updatePath draw the guide line for it.
                this.activeHandle = handle;
                return true;
            }
        }
        // Reached when the size was unchanged or no snap applied; with a locked aspect ratio the
        // caller's offsets are then reset to zero.
        if (keepAspectRatio) {
            offsets.set(0.0f, 0.0f, 0.0f, 0.0f);
        }
        return false;
    }

    /**
     * Pulls the resized rect back inside bounds by rewriting offsets relative to baseRect, and
     * returns whether anything changed. The checks treat a top greater than bounds.top or a bottom
     * less than bounds.bottom as outside, so y grows upward in these rectangles.
     */
    private boolean clampToBounds(SelectionLayout.Handle handle, ResizeState state, RectF bounds) {
        RectF baseRect = state.getBaseRect();
        RectF offsets = state.getOffsets();
        switch (handle.ordinal()) {
            case 0:
                // Corner ordinals 0 and 2 check only the top edge, and 5 and 7 only the bottom
                // edge.
                if (state.getTop() <= bounds.top) {
                    return false;
                }
                // The corner is moved to the point Preconditions.intersectLines returns for the
                // rect's current diagonal and the bounds' top edge, so it stays on that diagonal.
                PointF topLeft = Preconditions.intersectLines(state.getLeft(), state.getTop(), state.getRight(), state.getBottom(), bounds.left, bounds.top, bounds.right, bounds.top);
                offsets.top = topLeft.y - baseRect.top;
                offsets.left = topLeft.x - baseRect.left;
                return true;
            case 2:
                if (state.getTop() <= bounds.top) {
                    return false;
                }
                PointF topRight = Preconditions.intersectLines(state.getRight(), state.getTop(), state.getLeft(), state.getBottom(), bounds.left, bounds.top, bounds.right, bounds.top);
                offsets.top = topRight.y - baseRect.top;
                offsets.right = topRight.x - baseRect.right;
                return true;
            case 5:
                if (state.getBottom() >= bounds.bottom) {
                    return false;
                }
                PointF bottomLeft = Preconditions.intersectLines(state.getRight(), state.getTop(), state.getLeft(), state.getBottom(), bounds.left, bounds.bottom, bounds.right, bounds.bottom);
                offsets.bottom = bottomLeft.y - baseRect.bottom;
                offsets.left = bottomLeft.x - baseRect.left;
                return true;
            case 7:
                if (state.getBottom() >= bounds.bottom) {
                    return false;
                }
                PointF bottomRight = Preconditions.intersectLines(state.getLeft(), state.getTop(), state.getRight(), state.getBottom(), bounds.left, bounds.bottom, bounds.right, bounds.bottom);
                offsets.bottom = bottomRight.y - baseRect.bottom;
                offsets.right = bottomRight.x - baseRect.right;
                return true;
            // Edge ordinals clamp each side independently to the matching side of bounds.
            case 1:
            case 3:
            case 4:
            case 6:
                boolean clamped = false;
                if (state.getTop() > bounds.top) {
                    offsets.top = bounds.top - baseRect.top;
                    clamped = true;
                }
                if (state.getBottom() < bounds.bottom) {
                    offsets.bottom = bounds.bottom - baseRect.bottom;
                    clamped = true;
                }
                if (state.getLeft() < bounds.left) {
                    offsets.left = bounds.left - baseRect.left;
                    clamped = true;
                }
                if (state.getRight() > bounds.right) {
                    offsets.right = bounds.right - baseRect.right;
                    // Returns at once after the right clamp, since every earlier change is already
                    // written to offsets.
                    return true;
                }
                return clamped;
            default:
                return false;
        }
    }

    /**
     * Ordinals 0/7 and 2/5 form the two diagonal pairs, 1/6 are horizontal and 3/4 vertical. Null
     * and any other ordinal give NONE, for which applyResize never snaps.
     */
    private ResizeMode resizeModeFor(SelectionLayout.Handle handle) {
        if (handle == null) {
            return ResizeMode.NONE;
        }
        switch (handle.ordinal()) {
            case 0:
            case 7:
                return ResizeMode.DIAGONAL_TOP_LEFT;
            case 1:
            case 6:
                return ResizeMode.HORIZONTAL;
            case 2:
            case 5:
                return ResizeMode.DIAGONAL_TOP_RIGHT;
            case 3:
            case 4:
                return ResizeMode.VERTICAL;
            default:
                return ResizeMode.NONE;
        }
    }
}
