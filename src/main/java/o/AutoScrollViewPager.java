/*
 * A ViewPager that turns pages by itself: a message to its handler moves one page and then posts
 * itself again after interval milliseconds. startAutoScroll and a touch release queue that
 * message. stopAutoScroll, a touch down and detaching from the window remove it. The inner handler
 * reads direction, isCycle, isBorderAnimation and interval from the pager on every tick. Touches
 * also use slideBorderMode to decide what a swipe past the first or last page does.
 */
package o;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    /**
     * 0 moves back one page per tick; any other value moves forward.
     */
    int direction;
    boolean isCycle;
    private boolean isStopByTouch;
    boolean isBorderAnimation;
    private float touchX;
    private float downX;
    private long interval;
    private boolean isAutoScroll;
    /**
     * 0 ignores the page edges, 1 wraps a swipe past an edge to the opposite end, and 2 lets the
     * parent view take the gesture at an edge.
     */
    private int slideBorderMode;
    private boolean stopScrollWhenTouch;
    private Handler handler;
    private DurationScroller scroller;

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that built the pager; message what 0 is the only tick it acts on.
     */
    final class AutoScrollHandler extends Handler {
        private AutoScrollViewPager pager;

        private AutoScrollHandler() {
            pager = AutoScrollViewPager.this;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                AutoScrollViewPager autoScrollViewPager = pager;
                PagerAdapter adapter = autoScrollViewPager.getAdapter();
                int currentItem = autoScrollViewPager.getCurrentItem();
                // With no adapter the count is 0, so no page changes but the tick is still
                // rescheduled below.
                int count = adapter == null ? 0 : adapter.getCount();
                if (count > 1) {
                    if (autoScrollViewPager.direction == 0) {
                        currentItem--;
                    } else {
                        currentItem++;
                    }
                    // Example with count 3 and direction 1: from item 2 the next index is 3, equal
                    // to count, so with isCycle it jumps to 0; without isCycle it stays on 2 and
                    // keeps ticking.
                    if (currentItem < 0) {
                        if (autoScrollViewPager.isCycle) {
                            autoScrollViewPager.setCurrentItem(count - 1, autoScrollViewPager.isBorderAnimation);
                        }
                    } else if (currentItem == count) {
                        if (autoScrollViewPager.isCycle) {
                            autoScrollViewPager.setCurrentItem(0, autoScrollViewPager.isBorderAnimation);
                        }
                    } else {
                        autoScrollViewPager.setCurrentItem(currentItem, true);
                    }
                }
                // Removing first leaves at most one tick pending, even if another message was
                // queued in the meantime.
                autoScrollViewPager.handler.removeMessages(0);
                autoScrollViewPager.handler.sendEmptyMessageDelayed(0, autoScrollViewPager.interval);
            }
        }
    }

    public AutoScrollViewPager(Context context) {
        super(context);
        // Defaults are a 1500 ms tick, forward direction, wrapping at the ends, pausing on touch
        // and no edge handling; auto-scroll stays off until startAutoScroll.
        interval = 1500;
        direction = 1;
        isCycle = true;
        stopScrollWhenTouch = true;
        slideBorderMode = 0;
        isBorderAnimation = true;
        isAutoScroll = false;
        isStopByTouch = false;
        touchX = 0.0f;
        downX = 0.0f;
        scroller = null;
        handler = null;
        initScroller();
    }

    /**
     * Used when the view is inflated from layout XML; sets the same defaults as the other
     * constructor.
     */
    public AutoScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        interval = 1500;
        direction = 1;
        isCycle = true;
        stopScrollWhenTouch = true;
        slideBorderMode = 0;
        isBorderAnimation = true;
        isAutoScroll = false;
        isStopByTouch = false;
        touchX = 0.0f;
        downX = 0.0f;
        scroller = null;
        handler = null;
        initScroller();
    }

    // Replaces ViewPager's private scroller so the scroll duration can be scaled
    private void initScroller() {
        // The handler is made before the reflective step, so ticks still work if that step throws
        // and ViewPager keeps its default scroller.
        this.handler = new AutoScrollHandler();
        try {
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            Field declaredField2 = ViewPager.class.getDeclaredField("sInterpolator");
            declaredField2.setAccessible(true);
            // Reuses ViewPager's own static interpolator, read with a null receiver because the
            // field is static.
            this.scroller = new DurationScroller(getContext(), (Interpolator) declaredField2.get(null));
            declaredField.set(this, this.scroller);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The first move comes one interval after the call, not at once; calling again restarts that
     * wait.
     */
    public final void startAutoScroll() {
        this.isAutoScroll = true;
        long delayMillis = this.interval;
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    public final void stopAutoScroll() {
        this.isAutoScroll = false;
        this.handler.removeMessages(0);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scroller.scrollFactor = scrollFactor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.stopScrollWhenTouch) {
            // Scrolling pauses on down only if it was running, and resumes on up only after such
            // a pause.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.isAutoScroll) {
                this.isStopByTouch = true;
                this.isAutoScroll = false;
                this.handler.removeMessages(0);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.isStopByTouch) {
                this.isStopByTouch = false;
                this.isAutoScroll = true;
                long delayMillis = this.interval;
                this.handler.removeMessages(0);
                this.handler.sendEmptyMessageDelayed(0, delayMillis);
            }
        }
        // A swipe back from page 0 or on from the last page is caught here; downX <= touchX means
        // the finger has not moved left since the down.
        if (this.slideBorderMode == 2 || this.slideBorderMode == 1) {
            this.touchX = motionEvent.getX();
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.downX = this.touchX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if ((currentItem == 0 && this.downX <= this.touchX) || (currentItem == count - 1 && this.downX >= this.touchX)) {
                if (this.slideBorderMode == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (count > 1) {
                            // Example with count 5: from item 0 this jumps to 4, and from item 4
                            // it jumps to 0.
                            setCurrentItem(count - currentItem - 1, this.isBorderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(motionEvent);
            }
        }
        // Outside the edge cases the parent is told not to intercept, so the pager keeps the drag
        // for itself.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(motionEvent);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping every pending message ends the tick loop once the view leaves the window;
        // isAutoScroll keeps its value, so startAutoScroll is needed to resume.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
