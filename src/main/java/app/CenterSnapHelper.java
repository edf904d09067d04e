/*
 * Snaps a RecyclerView so that a child's center meets the center of the padded content area. Each
 * method measures a child as its decorated start plus half its decorated size, against
 * start-after-padding plus half the total space, using an AxisHelper cached per axis. findSnapView
 * picks the child nearest that center, and findTargetPosition picks the child to settle on after a
 * fling. The smooth scroller built here re-runs computeSnapDistance once its target view is found.
 */
package app;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper extends SnapBehavior {
    /**
     * Each helper is rebuilt whenever a different layout manager instance is passed in.
     */
    private AxisHelper horizontalHelper;
    private AxisHelper verticalHelper;

    /**
     * Returns {dx, dy}, the child center's offset from the container center, with 0 on an axis
     * that can't scroll. Example: padding 0 and space 1000 give a center of 500; a child at 600
     * with size 200 has center 700, so dx is 200.
     */
    @Override
    public final int[] computeSnapDistance(RecyclerView.LayoutManager layoutManager, View view) {
        int[] distance = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (this.horizontalHelper == null || this.horizontalHelper.layoutManager != layoutManager) {
                this.horizontalHelper = AxisHelper.horizontal(layoutManager);
            }
            AxisHelper helper = this.horizontalHelper;
            distance[0] = (helper.decoratedStart(view) + (helper.decoratedSize(view) / 2)) - (helper.startAfterPadding() + (helper.totalSpace() / 2));
        } else {
            distance[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (this.verticalHelper == null || this.verticalHelper.layoutManager != layoutManager) {
                this.verticalHelper = AxisHelper.vertical(layoutManager);
            }
            AxisHelper helper2 = this.verticalHelper;
            distance[1] = (helper2.decoratedStart(view) + (helper2.decoratedSize(view) / 2)) - (helper2.startAfterPadding() + (helper2.totalSpace() / 2));
        } else {
            distance[1] = 0;
        }
        return distance;
    }

    /**
     * Vertical is checked first, so a layout manager that scrolls both ways is measured
     * vertically; returns null when neither axis scrolls.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            if (this.verticalHelper == null || this.verticalHelper.layoutManager != layoutManager) {
                this.verticalHelper = AxisHelper.vertical(layoutManager);
            }
            return findChildNearestCenter(layoutManager, this.verticalHelper);
        }
        if (layoutManager.canScrollHorizontally()) {
            if (this.horizontalHelper == null || this.horizontalHelper.layoutManager != layoutManager) {
                this.horizontalHelper = AxisHelper.horizontal(layoutManager);
            }
            return findChildNearestCenter(layoutManager, this.horizontalHelper);
        }
        return null;
    }

    /**
     * Returns -1 when there are no items, no scrollable axis or no usable child, or when the
     * chosen position falls outside the adapter.
     */
    @Override
    public final int findTargetPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int forward;
        int step;
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return -1;
        }
        AxisHelper helper = null;
        if (layoutManager.canScrollVertically()) {
            if (this.verticalHelper == null || this.verticalHelper.layoutManager != layoutManager) {
                this.verticalHelper = AxisHelper.vertical(layoutManager);
            }
            helper = this.verticalHelper;
        } else if (layoutManager.canScrollHorizontally()) {
            if (this.horizontalHelper == null || this.horizontalHelper.layoutManager != layoutManager) {
                this.horizontalHelper = AxisHelper.horizontal(layoutManager);
            }
            helper = this.horizontalHelper;
        }
        if (helper == null) {
            return -1;
        }
        int childCount = layoutManager.getChildCount();
        // closestBefore is the nearest child centered at or before the container center, and
        // closestAfter the nearest at or after it; a child exactly on center counts as both.
        int closestBeforeDistance = Integer.MIN_VALUE;
        int closestAfterDistance = Integer.MAX_VALUE;
        View closestAfter = null;
        View closestBefore = null;
        for (int index = 0; index < childCount; index++) {
            View childAt = layoutManager.getChildAt(index);
            if (childAt != null) {
                int centerDistance = (helper.decoratedStart(childAt) + (helper.decoratedSize(childAt) / 2)) - (helper.startAfterPadding() + (helper.totalSpace() / 2));
                if (centerDistance <= 0 && centerDistance > closestBeforeDistance) {
                    closestBefore = childAt;
                    closestBeforeDistance = centerDistance;
                }
                if (centerDistance >= 0 && centerDistance < closestAfterDistance) {
                    closestAfter = childAt;
                    closestAfterDistance = centerDistance;
                }
            }
        }
        // velocityX decides whenever horizontal scrolling is possible, otherwise velocityY; only a
        // positive velocity is forward, so zero counts as backward.
        if (layoutManager.canScrollHorizontally()) {
            if (velocityX > 0) {
                forward = 1;
            } else {
                forward = 0;
            }
        } else if (velocityY > 0) {
            forward = 1;
        } else {
            forward = 0;
        }
        if (forward != 0 && closestAfter != null) {
            return layoutManager.getPosition(closestAfter);
        }
        if (forward == 0 && closestBefore != null) {
            return layoutManager.getPosition(closestBefore);
        }
        // fall back to the nearest child on the other side of the center
        if (forward == 0) {
            closestBefore = closestAfter;
        }
        if (closestBefore == null) {
            return -1;
        }
        int snapPosition = layoutManager.getPosition(closestBefore);
        int lastItemCount = layoutManager.getItemCount();
        // Without a ScrollVectorProvider, or with a null vector, the layout counts as not
        // reversed.
        int reversed = 0;
        PointF scrollVector;
        if ((layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) && (scrollVector = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(lastItemCount - 1)) != null) {
            // a negative scroll vector towards the last item means a reversed layout
            if (scrollVector.x < 0.0f || scrollVector.y < 0.0f) {
                reversed = 1;
            }
        }
        // The fallback child sits on the wrong side of center, so step one item past it in the
        // fling direction. Unreversed, a forward fling with only position 4 before center gives 5,
        // and a backward fling with only position 4 after center gives 3; reversal flips the step.
        if (reversed == forward) {
            step = -1;
        } else {
            step = 1;
        }
        int target = snapPosition + step;
        // Stepping past either end of the adapter gives -1.
        if (target < 0 || target >= itemCount) {
            return -1;
        }
        return target;
    }

    /**
     * The smallest absolute center offset wins, and the result is null without children; the
     * strict comparison keeps the lower child index on a tie.
     */
    private static View findChildNearestCenter(RecyclerView.LayoutManager layoutManager, AxisHelper helper) {
        int childCount = layoutManager.getChildCount();
        View view = null;
        if (childCount == 0) {
            return null;
        }
        int startAfterPadding = helper.startAfterPadding();
        int center = startAfterPadding + (helper.totalSpace() / 2);
        int closestDistance = Integer.MAX_VALUE;
        for (int index = 0; index < childCount; index++) {
            View childAt = layoutManager.getChildAt(index);
            int abs = Math.abs((helper.decoratedStart(childAt) + (helper.decoratedSize(childAt) / 2)) - center);
            if (abs < closestDistance) {
                view = childAt;
                closestDistance = abs;
            }
        }
        return view;
    }

    @Override
    protected final RecyclerView.SmoothScroller createSmoothScroller(RecyclerView.LayoutManager layoutManager) {
        // Without a ScrollVectorProvider no smooth scroller is created.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new SnapScroller(this.recyclerView.getContext()) {
            @Override
            protected final float speedPerPixel(DisplayMetrics displayMetrics) {
                // 100 divided by the screen density: 0.25 per pixel at 400 dpi.
                return 100.0f / displayMetrics.densityDpi;
            }

            @Override
            protected final int timeForScrolling(int distance) {
                // Caps the scrolling time at 100, whatever the distance.
                return Math.min(100, super.timeForScrolling(distance));
            }

            @Override
            public final void onTargetFound(View view, RecyclerView.SmoothScroller.Action action) {
                CenterSnapHelper snapHelper = CenterSnapHelper.this;
                // The distance is recomputed against the current layout manager once the target
                // view is found. The larger absolute offset sets the deceleration time, so dx -300
                // and dy 40 use 300.
                int[] distance = snapHelper.computeSnapDistance(snapHelper.recyclerView.getLayoutManager(), view);
                int dx = distance[0];
                int dy = distance[1];
                int duration = timeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                // A non-positive duration leaves the action's fields untouched.
                if (duration > 0) {
                    action.mDx = dx;
                    action.mDy = dy;
                    action.mDuration = duration;
                    action.mInterpolator = decelerateInterpolator;
                    action.mChanged = true;
                }
            }
        };
    }
}
