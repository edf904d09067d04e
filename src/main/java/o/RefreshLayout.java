/*
 * A pull can start only while the layout is enabled, not refreshing, and no child other than the
 * spinner can scroll up. A drag begins once the finger moves more than the touch slop below the
 * down point. On release, the total distance from downY is compared with triggerDistance. The
 * spinner is a child added in the constructor at the top centre, and setRefreshing shows and
 * raises it. Refreshing stays true after the listener runs, so new pulls stay blocked until the
 * caller calls setRefreshing(false).
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container: a downward drag that starts while the content cannot scroll up any
 * further, and goes past the trigger distance, shows the spinner and calls the listener.
 */
public class RefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 64 dp in pixels; at density 2.0 it is 128 px.
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        // Children inflated from a layout are added after the spinner, so it is raised to draw
        // above them.
        spinner.bringToFront();
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first colour is used, and an empty call changes nothing.
        if (colors.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any scrollable child other than the spinner that can still move up takes precedence
            // over the pull.
            if (child != spinner && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || contentCanScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts. An upward move makes the difference negative, so
                // it never starts a drag.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, so the following events
        // reach onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // A press no child takes (e.g. over an empty or hidden list) starts a pull here too.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && !refreshing && !contentCanScrollUp()) {
                downY = ev.getY();
                return true;
            }
            // Until the finger passes the slop, events get FrameLayout's default handling.
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || ev.getY() - downY <= touchSlop) {
                return super.onTouchEvent(ev);
            }
            dragging = true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            dragging = false;
            // The distance includes the slop. At density 2, a release 130 px below the down point
            // refreshes and one at 120 px does not.
            if (ev.getY() - downY > triggerDistance) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled drag ends without a refresh.
            dragging = false;
        }
        return true;
    }
}
