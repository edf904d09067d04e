/*
 * Computes where a descendant view's bounds fall in an ancestor's coordinate space. The mapping
 * accounts for layout offsets, each parent's scroll and every view's own transform matrix. A
 * per-thread Matrix and RectF are reused, so after the first call on a thread nothing more is
 * allocated. The Matrix is reset before each use, while the RectF is simply overwritten.
 */
package o;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewCoordinates {
    private static final ThreadLocal<Matrix> matrixLocal = new ThreadLocal<>();
    private static final ThreadLocal<RectF> rectLocal = new ThreadLocal<>();

    // Maps the bounds of view into the coordinate space of viewGroup, rounded to whole pixels.
    public static void getViewBounds(ViewGroup viewGroup, View view, Rect rect) {
        // Starts from the view's local rectangle; for example, a 100 by 40 view begins as (0, 0,
        // 100, 40).
        rect.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix = matrixLocal.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixLocal.set(matrix);
        } else {
            matrix.reset();
        }

        accumulateMatrix(viewGroup, view, matrix);
        RectF rectF = rectLocal.get();
        if (rectF == null) {
            rectF = new RectF();
            rectLocal.set(rectF);
        }

        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 before truncating rounds non-negative coordinates to the nearest pixel, so
        // 10.6 becomes 11 and 10.4 becomes 10.
        rect.set((int) (rectF.left + 0.5F), (int) (rectF.top + 0.5F), (int) (rectF.right + 0.5F), (int) (rectF.bottom + 0.5F));
    }

    // Walks up from view to viewParent, collecting offsets, scrolling and view transforms.
    private static void accumulateMatrix(ViewParent viewParent, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // The recursion reaches the topmost view below viewParent first. Each child's offset and
        // transform, after the parent's scroll is subtracted, are then prepended, so the child's
        // own mapping is applied first to points.
        if (parent instanceof View && parent != viewParent) {
            View parentView = (View) parent;
            accumulateMatrix(viewParent, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }

        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }

    }
}
