/*
 * Hosts a single content view at the bottom of its parent and sizes it between a minimum and a
 * maximum height, letting the user drag a handle view to resize it and fling to expand, collapse
 * or dismiss it. Drag moves feed setTargetHeight, which stores userHeight and requests layout.
 * onMeasure then measures the content exactly at that height or, when no height was chosen, at the
 * content's suggested height clamped to the bounds. A small state field (idle, dragging,
 * animating, hidden) gates content-change animations, and entering idle records the current height
 * as savedHeight, which pins both bounds for non-resizable content. The chosen height is saved
 * with the instance state and reapplied after layout once content is present.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pspdfkit.framework.views.utils.GestureHelper;
import com.prirero.copaa17.R;

import o.Styleables;
import o.ViewIds;

/**
 * V must be both a View and ResizableContent; onMeasure casts the content to read its suggested
 * height, and the bounds read its maximum and minimum heights.
 */
public class BottomSheetLayout<V extends View & ResizableContent> extends ViewGroup {

    /**
     * Besides notifying show and hide, a registered callback is what lets a drag released below
     * half the minimum height dismiss the sheet.
     */
    public interface Callback2 {
        void onShow(BottomSheetLayout sheet);

        void onHide(BottomSheetLayout sheet);
    }

    // Sheet states.
    private static final int STATE_IDLE = 1;
    private static final int STATE_DRAGGING = 2;
    private static final int STATE_ANIMATING = 3;
    /**
     * HIDDEN is the initial state; hideNow assigns it directly instead of through setState.
     */
    private static final int STATE_HIDDEN = 4;

    /**
     * getMaxHeight only ever raises this value, so it is reset to 0 whenever the content or the
     * height offset changes.
     */
    private int cachedMaxHeight;
    private V contentView;
    private GestureHelper gestureHelper;
    private SheetAnimator animator;

    private int peekHeight;
    private int expandedHeight;
    private int maximumHeightOffset;

    /**
     * Integer.MAX_VALUE means no height was chosen, so onMeasure sizes the sheet from the
     * content's suggestion instead.
     */
    private int userHeight = Integer.MAX_VALUE;
    /**
     * Height offered by the parent in the last measure pass; it caps getMaxHeight and starts
     * uncapped.
     */
    private int availableHeight = Integer.MAX_VALUE;

    /**
     * Recorded each time the state becomes idle; a non-zero value fixes both bounds when the
     * content is not resizable.
     */
    private int savedHeight;

    private SavedState pendingState;
    private boolean resizable;

    /**
     * The cap and desired height from the previous measure pass without a user height, compared to
     * detect content changes worth animating.
     */
    private int lastAvailableHeight = 0;
    private int lastContentHeight = 0;
    private float touchStartY;
    private int dragStartHeight;
    private Callback2 callback;
    private boolean retainMaxHeight;
    private int state = STATE_HIDDEN;

    public BottomSheetLayout(Context context) {
        super(context);
        animator = new SheetAnimator(this);
        initAttributes();
    }

    /**
     * Sets the measured height and requests a new layout.
     */
    void setMeasuredHeight(int height) {
        setMeasuredDimension(getMeasuredWidth(), height);
        requestLayout();
    }

    public void setCallback(final Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Every per-content cache is cleared so bounds computed for earlier content don't carry over,
     * and resizable is read from the new content here.
     */
    public void setContentView(final V contentView) {
        this.contentView = contentView;

        // Clear all caches.
        removeAllViews();
        cachedMaxHeight = 0;
        maximumHeightOffset = 0;
        lastAvailableHeight = 0;
        lastContentHeight = 0;
        savedHeight = 0;
        userHeight = Integer.MAX_VALUE;
        resizable = this.contentView != null && this.contentView.isResizable();

        // Zeroing the measured size means the next onMeasure's exact pass is floored only by the
        // desired height.
        setMeasuredDimension(0, 0);

        addView(contentView);

        // Only content that contains a view with this id can be drag-resized; other content is
        // still sized but has no touch handle.
        final View dragToResizeView = contentView.findViewById(R.id.pspdf__bottom_sheet_drag_to_resize_view);
        if (dragToResizeView != null) {
            dragToResizeView.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // DOWN records the touch point and current height and enters dragging, which
                    // blocks onMeasure's content-change animation because that needs idle.
                    touchStartY = motionEvent.getY();
                    dragStartHeight = getHeight();
                    setState(STATE_DRAGGING);
                } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    // On release below half the minimum (min 200 px, height 90 px: 90 < 100) the
                    // sheet hides if a callback exists; otherwise an overscrolled height is
                    // animated back into range, and an in-range height becomes idle.
                    boolean collapsed = getHeight() < getMinHeight() * 0.5F;
                    if (collapsed && callback != null) {
                        hide(true);
                    } else if (userHeight < getMinHeight()) {
                        animator.animateToHeight(userHeight, getMinHeight());
                    } else if (userHeight > getMaxHeight()) {
                        animator.animateToHeight(userHeight, getMaxHeight());
                    } else {
                        setState(STATE_IDLE);
                    }
                } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Dragging up gives a negative dy, so the sheet grows: measured 300, dy -40
                    // gives target 340, clamped to 0..max+50.
                    float dy = motionEvent.getY() - touchStartY;
                    setTargetHeight((int) (getMeasuredHeight() - dy));

                    // Ensure gesture tracking stays consistent.
                    motionEvent.offsetLocation(0, dragStartHeight - getHeight());
                }

                // The helper is created on first touch and reused; every event is forwarded so
                // flings are detected, and returning true consumes them all.
                if (gestureHelper == null) {
                    gestureHelper = new GestureHelper(getContext(), new FlingListener());
                }
                gestureHelper.onTouchEvent(motionEvent);

                return true;
            });
        }

        // A state restored before any content existed is applied now that content is present.
        applyPendingState();
    }

    /**
     * Sets a pixel offset that is added to the minimum and the maximum sheet height.
     */
    public void setMaximumHeightOffset(final int offset) {
        if (maximumHeightOffset == offset) {
            return;
        }

        // A chosen height moves by the change in offset to keep its place relative to the bounds:
        // 300 with offset 0 changing to 40 becomes 340.
        if (userHeight != Integer.MAX_VALUE) {
            userHeight += offset - maximumHeightOffset;
        }
        maximumHeightOffset = offset;
        cachedMaxHeight = 0;
        lastContentHeight = 0;
        lastAvailableHeight = 0;

        requestLayout();
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // States of other types go to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // The height is not applied here; applyPendingState waits for content and a completed
        // layout.
        pendingState = saved;
        applyPendingState();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState savedState = new SavedState(super.onSaveInstanceState());
        // This may be Integer.MAX_VALUE when no height was chosen; restoring that onto a sheet
        // with no chosen height is skipped as equal.
        savedState.height = userHeight;
        return savedState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        final View parent = (View) getParent();
        // The width is capped at the parent's current width while the spec mode is kept.
        if (parent != null && parent.getWidth() < width) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.getMode(widthMeasureSpec));
        }

        if (contentView == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            return;
        }

        // Figure out the ACTUAL max height taking into account the view bounds.
        availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The cap allows the same 50 px overscroll as dragging: available 1000, max 600 gives 650.
        final int maximumHeight = MathUtils.clamp(availableHeight, 0, getMaxHeight() + 50);

        int measuredHeight;

        // A chosen height is clamped into 0..cap and imposed exactly on the content.
        if (userHeight != Integer.MAX_VALUE) {
            int clampedHeight = MathUtils.clamp(userHeight, 0, maximumHeight);
            int heightSpec = MeasureSpec.makeMeasureSpec(clampedHeight, MeasureSpec.EXACTLY);
            contentView.measure(widthMeasureSpec, heightSpec);
            measuredHeight = contentView.getMeasuredHeight();
        } else {
            int heightSpec = MeasureSpec.makeMeasureSpec(maximumHeight, MeasureSpec.AT_MOST);
            contentView.measure(widthMeasureSpec, heightSpec);

            // The first AT_MOST pass lets the content compute its suggestion, which is clamped
            // into min..min(max, cap): suggested 900, min 200, max 600, cap 650 gives 600.
            int desiredHeight = ((ResizableContent) contentView).getSuggestedHeight();
            desiredHeight = MathUtils.clamp(desiredHeight, getMinHeight(), Math.min(getMaxHeight(), maximumHeight));

            // Measure the content multiple times to get the correct desired height.
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(desiredHeight, getMeasuredHeight()), MeasureSpec.EXACTLY);
            contentView.measure(widthMeasureSpec, heightSpec);

            // If the content changed from the last time this view was measured, animate the height change
            // if the view was visible and the height did not change.
            if (state == STATE_IDLE &&
                    lastAvailableHeight == maximumHeight &&
                    (lastContentHeight != desiredHeight || contentView.getMeasuredHeight() != desiredHeight)) {
                animateHeight(getHeight(), desiredHeight);
                measuredHeight = contentView.getMeasuredHeight();
            } else {
                measuredHeight = desiredHeight;
            }

            lastContentHeight = desiredHeight;
            lastAvailableHeight = maximumHeight;
        }

        // The height is never below the suggested minimum height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), Math.max(measuredHeight, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        if (contentView == null) {
            return;
        }

        // Bottom alignment of the sheet comes from the layout params set in initAttributes; the
        // content just fills it from the top-left.
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    /**
     * Returns maximum sheet height.
     */
    private int getMaxHeight() {
        // If the content doesn't support or need resizing, respect the measured height
        if ((!resizable) && savedHeight != 0) {
            return savedHeight;
        }

        final int contentMaxHeight = contentView != null ? contentView.getMaximumHeight() : 0;
        int minimumHeight = Math.min(expandedHeight + maximumHeightOffset, contentMaxHeight);
        cachedMaxHeight = Math.max(cachedMaxHeight, minimumHeight);
        minimumHeight = Math.min(cachedMaxHeight, availableHeight);

        return minimumHeight;
    }

    /**
     * Returns minimum sheet height.
     */
    private int getMinHeight() {
        if ((!resizable) && savedHeight != 0) {
            return savedHeight;
        }

        int minimumHeight = peekHeight + maximumHeightOffset;
        final int contentMaxHeight = contentView != null ? contentView.getMinimumHeight() : 0;
        minimumHeight = Math.max(minimumHeight, contentMaxHeight);
        return Math.min(minimumHeight, getMaxHeight());
    }

    private void applyPendingState() {
        if ((pendingState != null) && (contentView != null)) {
            // Fields are rechecked after layout because content or pending state may have changed;
            // the height is applied without overscroll, and the pending state is cleared either
            // way.
            ViewUtils.runAfterLayout(this, () -> {
                if ((BottomSheetLayout.this.contentView != null) && (BottomSheetLayout.this.pendingState != null) && (BottomSheetLayout.this.pendingState.height != userHeight)) {
                    setTargetHeight(BottomSheetLayout.this.pendingState.height, false);
                }
                BottomSheetLayout.this.pendingState = null;
            });
        }
    }

    private void setState(int state) {
        this.state = state;
        if (this.state == STATE_IDLE) {
            savedHeight = getHeight();
        }
    }

    /**
     * Narrower screens than the width threshold get a full-width sheet with a plain background;
     * wider ones get a fixed-width, horizontally centered sheet whose first four of eight corner
     * radii use the offset.
     */
    private void initAttributes() {
        final TypedArray themeAttributes = ThemeAttributes.obtain(getContext());
        peekHeight = themeAttributes.getDimensionPixelSize(4, ViewUtils.dpToPx(getContext(), 100));
        expandedHeight = themeAttributes.getDimensionPixelSize(2, ViewUtils.dpToPx(getContext(), 400));

        final int tabletWidth = themeAttributes.getDimensionPixelSize(3, ViewUtils.dpToPx(getContext(), 480));
        final int panelBackgroundColor = themeAttributes.getColor(Styleables.Attrs.BottomSheet_pspdf__panelBackgroundColor, Color.WHITE);
        themeAttributes.recycle();

        final int screenWidth = getResources().getDisplayMetrics().widthPixels;

        ViewIds.setElevation(this, (float) ViewUtils.dpToPx(getContext(), 16));

        if (screenWidth < tabletWidth) {
            setBackgroundColor(panelBackgroundColor);
        } else {
            final int offset = getResources().getDimensionPixelSize(2131165726) + 2;
            ViewUtils.setRoundedBackground(this, panelBackgroundColor, new float[] {offset, offset, offset, offset, 0f, 0f, 0f, 0f});
        }
        setLayoutParams(new FrameLayout.LayoutParams(screenWidth < tabletWidth ? LayoutParams.MATCH_PARENT : tabletWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        // Setting a listener makes the sheet clickable, so taps inside it are consumed instead of
        // reaching views behind it.
        setOnClickListener(view -> { /* ignore clicks inside the sheet. */ });
        setId(R.id.pspdf__bottom_sheet_layout);
    }

    public void hide(boolean animated) {
        // Any running animation is cancelled before the hide starts or finishes at once.
        animator.cancelAnimations();
        if (animated) {
            setState(STATE_ANIMATING);
            animator.animateHide();
        } else {
            hideNow();
        }
    }

    public void show(boolean animated) {
        // The view becomes visible first so a layout happens, and the animated show only starts
        // after it.
        setVisibility(View.VISIBLE);
        if (animated) {
            setState(STATE_ANIMATING);
            ViewUtils.runAfterLayout(this, () -> animator.animateShow());
        } else {
            showNow();
        }
    }

    void hideNow() {
        state = STATE_HIDDEN;
        setVisibility(View.GONE);
        animator.cancelAnimations();
        if (callback != null) {
            callback.onHide(this);
        }
    }

    void showNow() {
        // Entering idle records the current height as savedHeight, and the translation is reset in
        // case an animation left it offset.
        setState(STATE_IDLE);
        setTranslationY(0);
        if (callback != null) {
            callback.onShow(this);
        }
    }

    /**
     * Animating blocks content-change animations; collapse returns to idle and records the height.
     */
    void expand() {
        setState(STATE_ANIMATING);
    }

    void collapse() {
        setState(STATE_IDLE);
    }

    /**
     * Drags allow 0..max+50, while restored heights are held to min..max: with max 600, a drag to
     * 700 gives 650.
     */
    private void setTargetHeight(int height, boolean allowOverscroll) {
        final int minHeight = allowOverscroll ? 0 : getMinHeight();
        final int overScrollAmount = allowOverscroll ? 50 : 0;
        userHeight = MathUtils.clamp(height, minHeight, getMaxHeight() + overScrollAmount);
        requestLayout();
    }

    void setTargetHeight(int height) {
        setTargetHeight(height, true);
    }

    private void animateHeight(final int oldHeight, final int newHeight) {
        // Nothing animates before the first layout (old height 0) or without a change; idle is
        // rechecked after layout because a drag may have begun.
        if ((oldHeight != 0) && (oldHeight != newHeight)) {
            ViewUtils.runAfterLayout(BottomSheetLayout.this, () -> {
                if (BottomSheetLayout.this.state == STATE_IDLE) {
                    animator.animateHeightChange(oldHeight, newHeight, BottomSheetLayout.this.retainMaxHeight);
                }
            });
        }
    }

    public void setRetainMaxHeight(final boolean retainMaxHeight) {
        this.retainMaxHeight = retainMaxHeight;
    }

    /**
     * Only the user height is stored after the superclass state, and it must be read back in the
     * order it was written.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public final SavedState createFromParcel(final Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public final SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
        int height;

        public SavedState(final Parcelable state) {
            super(state);
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(height);
        }

        SavedState(final Parcel in) {
            super(in);
            height = in.readInt();
        }
    }

    class FlingListener extends GestureHelper.SimpleGestureListener {
        @Override
        public boolean onFling(final MotionEvent firstEvent, final MotionEvent secondEvent, final float velocityX, final float velocityY) {
            // Vertical speeds under 1000 and hidden sheets are ignored, and any other fling is
            // reported consumed even when nothing animates.
            if (state == STATE_HIDDEN || Math.abs(velocityY) < 1000) {
                return false;
            }

            if (velocityY > 0) // Down fling
             {
                if (getHeight() > getMinHeight()) {
                    animator.animateToHeight(getHeight(), getMinHeight());
                } else if (userHeight - 0.1F * velocityY < getMinHeight() * 0.5F) {
                    hide(true);
                }
            } else // Up fling
             {
                if (getHeight() < getMaxHeight()) {
                    animator.animateToHeight(getHeight(), getMaxHeight());
                }
            }

            return true;
        }
    }
}
