/*
 * Edit text that draws its own underline and a floating hint above the text, reserving extra
 * padding for both. Construction runs init, which loads colors and sizes, folds the extra space
 * into the real padding, and attaches two watchers: one clears the error flag and redraws, the
 * other flips hasText and drives the hint animator. A focus listener drives a second animator;
 * each animator writes a fraction field and invalidates, and onDraw reads both fractions to place
 * and fade the hint and picks the underline color and thickness from the error and focus state. A
 * nested listener interface reports pre-IME keys and cleared errors.
 */
package o;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.pspdfkit.framework.uf;

/**
 * EditText that draws an underline and a floating hint. If {@link #showError} is set to true, both are
 * drawn in the error color; the error is cleared when the text changes.
 */

public class PdfEditText extends BaseEditText {

    /**
     * Used for both underline and hint while showError is set.
     */
    @ColorInt private int errorColor;
    /**
     * Hint color at zero focus progress; setFloatingHintColor replaces it.
     */
    @ColorInt private int unfocusedColor;
    @ColorInt private int primaryColor;
    private ColorStateList primaryColors;
    private ColorStateList hintColors;

    /**
     * Empty means no floating hint is drawn.
     */
    private String hintText;
    /**
     * Set by callers; InvalidatingTextWatcher resets it on the next edit.
     */
    public boolean showError;

    /** Additional vertical padding to fit the underline and hint. */
    private int extraTopPadding;
    private int extraBottomPadding;

    /**
     * Padding as requested through attributes or setPadding, without the extra space; the view's
     * real padding is these values plus the extras.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private int hintTextSize;
    private int underlineOffset;

    /**
     * Runs from 0 to 1 with the focus animator; 1 means fully focused.
     */
    private float focusProgress;
    /**
     * Runs from 0 to 1 with the hint animator; at 0 the hint sits lower and its alpha is 0, at 1
     * it is raised and visible.
     */
    private float hintFraction;
    /**
     * Package-private so HintAnimatingWatcher can flip it; it makes start and reverse run once per
     * empty/non-empty transition.
     */
    boolean hasText;

    private ValueAnimator focusAnimator;
    private ValueAnimator hintAnimator;

    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    @Nullable PdfEditTextListener pdfEditTextListener;
    private View.OnFocusChangeListener focusListener;
    /**
     * Caller's listener, chained after the internal one because the internal listener occupies the
     * view's real listener slot.
     */
    @Nullable private View.OnFocusChangeListener userFocusChangeListener;

    public PdfEditText(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @Nullable String hintText) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, hintText);
    }

    public PdfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public PdfEditText(Context context) {
        super(context);
        init(context, null, null);
    }

    public PdfEditText(Context context, @Nullable String hintText) {
        super(context);
        init(context, null, hintText);
    }

    public PdfEditText(Context context, AttributeSet attrs, @Nullable String hintText) {
        super(context, attrs);
        init(context, attrs, hintText);
    }

    public PdfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, null);
    }

    private void init(Context context, @Nullable AttributeSet attrs, @Nullable String hintText) {
        // In the layout editor all setup is skipped; hintText stays null, which onDraw treats as
        // no hint.
        if (isInEditMode()) {
            return;
        }

        initDefaults(hintText);
        readPaddingAttributes(context, attrs);

        // E.g. hint size 12 and offset 4 give 16 extra on top and 8 below, so a 10 px attribute
        // padding becomes 26 top and 18 bottom.
        extraTopPadding = hintTextSize + underlineOffset;
        extraBottomPadding = underlineOffset * 2;
        super.setPadding(paddingLeft,
                paddingTop + extraTopPadding,
                paddingRight,
                paddingBottom + extraBottomPadding);

        // Runs before the watchers are added, so its setText call does not trigger them; existing
        // text sets the raised state directly instead of animating.
        updateHintState();

        addTextChangedListener(new InvalidatingTextWatcher(this));
        addTextChangedListener(new HintAnimatingWatcher(this));

        focusListener = (v, hasFocus) -> {
            if (hasFocus) {
                getFocusAnimator().start();
            } else {
                getFocusAnimator().reverse();
            }
            if (userFocusChangeListener != null) {
                userFocusChangeListener.onFocusChange(v, hasFocus);
            }
        };
        // Calls super, because the override would store this as the user listener once
        // focusListener is non-null.
        super.setOnFocusChangeListener(focusListener);
    }

    private void initDefaults(@Nullable String hintText) {
        ViewIds.setBackground(this, null);
        underlineOffset = getResources().getDimensionPixelSize(2131165757);
        errorColor = ColorResources.getColor(getContext(), 2131099933);
        unfocusedColor = ColorResources.getColor(getContext(), 2131099938);
        // A null hint becomes empty, so no floating hint is drawn.
        this.hintText = hintText != null ? hintText : "";
        hintTextSize = getResources().getDimensionPixelSize(2131165758);
        initPrimaryColors(ColorResources.getColor(getContext(), 2131099925));
        initHintColors(ColorResources.getColor(getContext(), 2131099934));

        if (!isInEditMode()) {
            hintPaint.setTypeface(Typeface.DEFAULT);
            setTypeface(Typeface.DEFAULT);
        }
    }

    private void readPaddingAttributes(Context context, @Nullable AttributeSet attrs) {
        // Index 0 is the general padding and serves as the default for each side, so a side
        // attribute overrides it; e.g. padding 8 and paddingTop 2 give 8, 2, 8, 8.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop,
                        android.R.attr.paddingRight, android.R.attr.paddingBottom});
        int padding = a.getDimensionPixelSize(0, 0);
        paddingLeft = a.getDimensionPixelSize(1, padding);
        paddingTop = a.getDimensionPixelSize(2, padding);
        paddingRight = a.getDimensionPixelSize(3, padding);
        paddingBottom = a.getDimensionPixelSize(4, padding);
        a.recycle();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Super runs first and its result is returned unchanged, so the listener observes the key
        // but cannot consume it.
        final boolean superValue = super.onKeyPreIme(keyCode, event);

        if (pdfEditTextListener != null) {
            pdfEditTextListener.onKeyPreIme(event);
        }

        return superValue;
    }

    public void setErrorColor(@ColorInt int errorColor) {
        this.errorColor = errorColor;
        postInvalidate();
    }

    public void setFloatingHintColor(@ColorInt int unfocusedColor) {
        this.unfocusedColor = unfocusedColor;
        postInvalidate();
    }

    public void setHintColor(@ColorInt int hintColor) {
        initHintColors(hintColor);
        setHintTextColor(hintColors);
        postInvalidate();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        if (focusListener == null) {
            // May be called from the super constructor, before the internal listener exists.
            super.setOnFocusChangeListener(l);
        } else {
            // Later calls only replace the chained listener, so the focus animation keeps running.
            userFocusChangeListener = l;
        }
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // Keep the extra space for the hint and the underline.
        paddingTop = top;
        paddingBottom = bottom;
        paddingLeft = left;
        paddingRight = right;
        // E.g. setPadding(4, 4, 4, 4) with extras 16 and 8 gives real padding 4, 20, 4, 12.
        super.setPadding(left, top + extraTopPadding, right, bottom + extraBottomPadding);
    }

    public void setPdfEditTextListener(PdfEditTextListener pdfEditTextListener) {
        this.pdfEditTextListener = pdfEditTextListener;
    }

    public void setPrimaryColor(@ColorInt int primaryColor) {
        initPrimaryColors(primaryColor);
        postInvalidate();
    }

    private void initPrimaryColors(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;

        // The enabled state and the empty catch-all state map to the same color, so text color
        // does not change when disabled.
        int[][] states = new int[][] {new int[] {android.R.attr.state_enabled}, new int[] {}};
        int[] colors = new int[] {primaryColor, primaryColor};
        primaryColors = new ColorStateList(states, colors);
    }

    private void initHintColors(@ColorInt int hintColor) {
        int[][] states = new int[][] {new int[] {android.R.attr.state_enabled}, new int[] {}};
        int[] colors = new int[] {hintColor, hintColor};
        hintColors = new ColorStateList(states, colors);
    }

    private void updateHintState() {
        // With initial text the hint starts raised and fully visible.
        if (!TextUtils.isEmpty(getText())) {
            setHintTextColor(hintColors);

            // Move the cursor to the end.
            setText(getText());
            setSelection(getText().length());

            hintFraction = 1;
            hasText = true;
        } else {
            setHintTextColor(hintColors);
        }

        // Text always uses the primary color list, in both branches.
        setTextColor(primaryColors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getPaddingBottom already includes twice the offset, so adding one offset back puts the
        // line one offset above the base bottom padding; e.g. height 100, base bottom 0, offset 4
        // gives 96. Scroll is added so the line stays in view when scrolled.
        final int top = getScrollY() + getHeight() - getPaddingBottom() + underlineOffset;
        final int lineHeight;
        // Error wins over focus; error and focused states pass 2 to uf.a for the line height, the
        // idle state passes 1.
        if (showError) {
            underlinePaint.setColor(errorColor);
            lineHeight = uf.a(getContext(), 2);
        } else if (isEnabled() && hasFocus()) {
            underlinePaint.setColor(primaryColor);
            lineHeight = uf.a(getContext(), 2);
        } else {
            underlinePaint.setColor(primaryColor);
            lineHeight = uf.a(getContext(), 1);
        }
        canvas.drawRect(getScrollX(), top, getScrollX() + getWidth(), top + lineHeight, underlinePaint);

        // Floating hint.
        if (!TextUtils.isEmpty(hintText)) {
            hintPaint.setTextSize(hintTextSize);

            // Interpolate the hint color using the focused progress.
            if (showError) {
                // Both ends are errorColor, so the hint keeps that color whatever the focus
                // progress.
                hintPaint.setColor(((int) argbEvaluator.evaluate(focusProgress * (isEnabled() ? 1 : 0), errorColor, errorColor)));
            } else {
                // Disabled forces the fraction to 0, showing unfocusedColor; e.g. progress 0.5
                // gives the midpoint between unfocusedColor and primaryColor.
                hintPaint.setColor((int) argbEvaluator.evaluate(focusProgress * (isEnabled() ? 1 : 0), unfocusedColor, primaryColor));
            }

            // Uses the base paddingTop, so y moves from paddingTop + hintTextSize + offset at
            // fraction 0 up to paddingTop + hintTextSize at fraction 1; e.g. 10 + 12 + 4 = 26
            // rising to 22.
            int y = (int) (paddingTop + hintTextSize + underlineOffset - underlineOffset * hintFraction + getScrollY());
            // Fade from 0.26 to 100% alpha along with the hint.
            int alpha = (int) ((focusProgress * 0.74f * (isEnabled() ? 1 : 0) + 0.26f) * (hintFraction * 255));
            // E.g. focused and raised gives (0.74 + 0.26) × 255 = 255, unfocused and raised about
            // 66, and hintFraction 0 gives 0, hiding the hint when empty.
            hintPaint.setAlpha(alpha);
            canvas.drawText(hintText, getScrollX(), y, hintPaint);
        }

        // Called last so the text is drawn over the underline and hint.
        super.onDraw(canvas);
    }

    private ValueAnimator getFocusAnimator() {
        // Created once and reused, so focus loss reverses the same animator that focus gain
        // started.
        if (focusAnimator == null) {
            focusAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            focusAnimator.setDuration(300);
            focusAnimator.addUpdateListener(animation -> {
                focusProgress = (Float) animation.getAnimatedValue();
                invalidate();
            });
        }
        return focusAnimator;
    }

    /**
     * Package-private so HintAnimatingWatcher can start or reverse it.
     */
    final ValueAnimator getHintAnimator() {
        if (hintAnimator == null) {
            hintAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            hintAnimator.setDuration(300);
            hintAnimator.addUpdateListener(animation -> {
                hintFraction = (Float) animation.getAnimatedValue();
                invalidate();
            });
        }
        return hintAnimator;
    }

    // region Inner classes
    public static class LazyContentLayout extends LinearLayout {
        public LazyContentLayout(Context context) {
            super(context);
        }

        public LazyContentLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LazyContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            // Inflate the content the first time the layout becomes visible.
            if (visibility == View.VISIBLE && getChildCount() == 0) {
                // Reads one theme attribute; if the theme lacks it, the color resource is used as
                // the background.
                final TypedArray array = getContext().obtainStyledAttributes(new int[] {2130969448});
                int backgroundColor = array.getColor(0, ColorResources.getColor(getContext(), 2131099936));
                array.recycle();

                setBackgroundColor(backgroundColor);
                setGravity(Gravity.CENTER);
                setOrientation(LinearLayout.VERTICAL);

                // Attaching to this layout adds children, making getChildCount non-zero so later
                // visibility changes skip inflation.
                LayoutInflater.from(getContext()).inflate(2131624322, this, true);
            }
        }
    }

    /**
     * Set through setPdfEditTextListener; onKeyPreIme receives every key that reaches onKeyPreIme,
     * onErrorCleared each edit that resets showError.
     */
    public interface PdfEditTextListener {
        void onKeyPreIme(KeyEvent event);
        void onErrorCleared();
    }
    // endregion
}
