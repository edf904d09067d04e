/*
 * Shows a color picker made of three floating action buttons stacked at one spot, and while
 * collapsed only the selected button is visible. initialize reads the three colors from the
 * theme's signature style, and buttonColors maps each button to its color. A click on a collapsed
 * picker slides the buttons apart with translation animations. A click on an expanded picker marks
 * that button as selected, reports its color to the listener, and fades the others out while
 * sliding all three back. onLayout places all three buttons on the same square, so spreading them
 * relies on translationX alone, while onMeasure reserves room for the fully expanded row.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pspdfkit.framework.uf;
import com.prirero.copaa17.R;

import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.CompletableSubject;

import java.util.HashMap;
import java.util.Map;

import o.AnimatorCompletable;
import o.ResourceIds;
import o.ViewIds;
import o.calloc;

public class SignatureControllerView extends ViewGroup implements View.OnClickListener {

    private static final int[] styleableAttributes = ResourceIds.Attrs.STYLEABLE_SIGNATURE;
    /**
     * Passed with styleableAttributes and defStyleRes to obtainStyledAttributes in initialize; no
     * AttributeSet is given there, so the colors come only from this default attribute and style.
     */
    private static final int defStyleAttr = 2130969650;
    private static final int defStyleRes = R.style.PSPDFKit_SignatureLayout;

    public interface ColorSelectionListener {
        void onColorSelected(int color);
    }

    /**
     * Maps each button to the color it was tinted with; onClick looks up the clicked button here
     * to report the chosen color, and setCurrentlySelectedColor searches it by value.
     */
    private Map<FloatingActionButton, Integer> buttonColors = new HashMap<>(3);
    private FloatingActionButton blackButton;
    private FloatingActionButton redButton;
    private FloatingActionButton blueButton;

    /**
     * The button shown while collapsed; it is package-private and is changed both by clicks and by
     * setCurrentlySelectedColor.
     */
    FloatingActionButton selectedButton;
    ColorSelectionListener listener;

    /**
     * True from an expanding click until the next click; it decides what a click does and whether
     * setCurrentlySelectedColor changes alpha.
     */
    private boolean expanded = false;

    /**
     * margin is the inset from the view's edge, spacing is the button's square size in onLayout,
     * and gap is the extra space between buttons once they are expanded.
     */
    private int margin;
    private int spacing;
    private int gap;

    public SignatureControllerView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        this.margin = (int) getResources().getDimension(2131165777);
        this.gap = (int) getResources().getDimension(2131165773);
        this.spacing = (int) getResources().getDimension(2131165774);
        // Passing null instead of the constructor's AttributeSet means XML attributes on this view
        // don't change the colors; a color the theme doesn't set falls back to plain black, red or
        // blue below.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, styleableAttributes, defStyleAttr, defStyleRes);
        int blackColor = typedArray.getColor(ResourceIds.Attrs.ATTR_BLACK_COLOR, Color.BLACK);
        int redColor = typedArray.getColor(ResourceIds.Attrs.ATTR_RED_COLOR, Color.RED);
        int blueColor = typedArray.getColor(ResourceIds.Attrs.ATTR_BLUE_COLOR, Color.BLUE);
        typedArray.recycle();
        blackButton = new FloatingActionButton(context);
        blackButton.setBackgroundTintList(ColorStateList.valueOf(blackColor));
        blackButton.setOnClickListener(this);
        buttonColors.put(blackButton, blackColor);
        addView(blackButton);
        redButton = new FloatingActionButton(context);
        redButton.setBackgroundTintList(ColorStateList.valueOf(redColor));
        redButton.setOnClickListener(this);
        buttonColors.put(redButton, redColor);
        addView(redButton);
        blueButton = new FloatingActionButton(context);
        blueButton.setBackgroundTintList(ColorStateList.valueOf(blueColor));
        blueButton.setOnClickListener(this);
        buttonColors.put(blueButton, blueColor);
        addView(blueButton);
        // Black starts selected; since all buttons share one spot in onLayout, bringing it to the
        // front keeps it drawn above the other two.
        selectedButton = blackButton;
        selectedButton.bringToFront();
        // Hide initially.
        redButton.setAlpha(0);
        blueButton.setAlpha(0);
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons register this listener, so this check only filters out any other
        // view.
        if (v == blackButton || v == redButton || v == blueButton) {
            if (expanded) {
                // Here we collapse it.
                selectedButton = (FloatingActionButton) v;
                if (listener != null) {
                    // The listener hears the choice before any animation runs; every button is a
                    // key in buttonColors, so this lookup finds a color for each of them.
                    listener.onColorSelected(buttonColors.get(v));
                }
                expanded = false;
                // Every button returns to translation 0; only the chosen one fades to alpha 1 and
                // the other two fade to 0.
                AnimatorCompletable blackAnimation = createAlphaAnimation(blackButton, blackButton == selectedButton);
                AnimatorCompletable redAnimation = createAlphaAnimation(redButton, redButton == selectedButton);
                calloc.RemoteActionCompatParcelizer(redAnimation, "other is null");
                AnimatorCompletable blackAndRedAnimation = AnimatorCompletable.merge(blackAnimation, redAnimation);
                AnimatorCompletable blueAnimation = createAlphaAnimation(blueButton, blueButton == selectedButton);
                calloc.RemoteActionCompatParcelizer(blueAnimation, "other is null");
                // The animations start in the subscribe hook, so nothing moves until this merged
                // completable is subscribed here.
                AnimatorCompletable.merge(blackAndRedAnimation, blueAnimation).subscribe();
            } else {
                // Here we expand it.
                expanded = true;
                // Each button slides one step of spacing + gap further than the previous one: with
                // spacing 40 and gap 8, black stays at 0, red moves 48 and blue 96, where the
                // shift doubles the step. All three fade to alpha 1.
                AnimatorCompletable blackAnimation = createOffsetAnimation(blackButton, 0);
                AnimatorCompletable redAnimation = createOffsetAnimation(redButton, spacing + gap);
                calloc.RemoteActionCompatParcelizer(redAnimation, "other is null");
                AnimatorCompletable blackAndRedAnimation = AnimatorCompletable.merge(blackAnimation, redAnimation);
                AnimatorCompletable blueAnimation = createOffsetAnimation(blueButton, (spacing + gap) << 1);
                calloc.RemoteActionCompatParcelizer(blueAnimation, "other is null");
                AnimatorCompletable.merge(blackAndRedAnimation, blueAnimation).subscribe();
            }
        }
        // Runs for any clicked view, so in both states the clicked button is drawn on top; after a
        // collapse this keeps the newly visible selection above the hidden buttons.
        v.bringToFront();
    }

    /**
     * Builds a lazy animation that moves the button to offset along X and makes it fully visible.
     * The animation starts in the onSubscribe hook of doOnLifecycle and completes the subject from
     * its end action, so the returned completable finishes when the 300 ms animation does. When
     * uf.k returns true the offset is negated, which matches the right-edge placement in onLayout.
     */
    private AnimatorCompletable createOffsetAnimation(final FloatingActionButton button, final int offset) {
        final boolean isRtl = uf.k(getContext());
        final CompletableSubject completableSubject = CompletableSubject.create();
        return completableSubject
                .doOnLifecycle(__ -> ViewIds.animate(button)
                                .translationX(isRtl ? -offset : offset)
                                .alpha(1.0f)
                                .setDuration(300)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .withEndAction(completableSubject::onComplete),
                        Functions.emptyConsumer(),
                        Functions.EMPTY_ACTION,
                        Functions.EMPTY_ACTION,
                        Functions.EMPTY_ACTION,
                        Functions.EMPTY_ACTION);
    }

    /**
     * Uses the same lazy pattern as createOffsetAnimation, but moves the button back to
     * translation 0 and fades it to 1 when isSelected and to 0 otherwise.
     */
    private AnimatorCompletable createAlphaAnimation(final FloatingActionButton button, boolean isSelected) {
        final CompletableSubject completableSubject = CompletableSubject.create();
        return completableSubject
                .doOnLifecycle(__ -> ViewIds.animate(button)
                                .translationX(0)
                                .alpha(isSelected? 1.0f : 0.0f)
                                .setDuration(300)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .withEndAction(completableSubject::onComplete),
                        Functions.emptyConsumer(),
                        Functions.EMPTY_ACTION,
                        Functions.EMPTY_ACTION,
                        Functions.EMPTY_ACTION,
                        Functions.EMPTY_ACTION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener on detach means later clicks report to no one; a view that is
        // attached again needs setListener to be called again.
        this.listener = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x, y;
        // When uf.k returns true the stack sits at the right edge, inset by margin, and the
        // negated offsets in createOffsetAnimation spread it leftward.
        if (uf.k(getContext())) {
            x = getMeasuredWidth() - margin - spacing;
            y = margin;
        } else {
            x = y = margin;
        }

        // All three buttons get the same spacing-by-spacing square; on screen they differ only by
        // translationX and alpha.
        blackButton.layout(x, y, x + spacing, y + spacing);
        redButton.layout(x, y, x + spacing, y + spacing);
        blueButton.layout(x, y, x + spacing, y + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Asks for room for the expanded row: with 3 children, spacing 40, gap 8 and margin 16
        // that is 120 + 16 + 32 = 168 wide and 40 + 32 = 72 high, and resolveSizeAndState then
        // fits both to the parent's specs.
        int selfWidth = spacing * getChildCount() + (gap * 2) + (margin * 2);
        int selfHeight = spacing + (2 * margin);
        selfWidth = resolveSizeAndState(selfWidth, widthMeasureSpec, 0);
        selfHeight = resolveSizeAndState(selfHeight, heightMeasureSpec, 0);
        setMeasuredDimension(selfWidth, selfHeight);
    }

    public void setCurrentlySelectedColor(int color) {
        // Only changes which button is selected, shown and on top. It neither notifies the listener nor
        // animates. A color matching no button leaves the selection unchanged.
        for (Map.Entry<FloatingActionButton, Integer> entry:buttonColors.entrySet()) {
            // If two buttons share a color, each match reassigns the selection, so the last match
            // in HashMap iteration order wins.
            if (entry.getValue().intValue() == color) {
                // When expanded, every button is already visible, so only the selection and the
                // drawing order change.
                if (!expanded) {
                    selectedButton.setAlpha(0);
                    entry.getKey().setAlpha(1);
                }
                selectedButton = entry.getKey();
                selectedButton.bringToFront();
            }
        }
    }

    public void setListener(ColorSelectionListener listener) {
        this.listener = listener;
    }

    public SignatureControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SignatureControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }
}
