/*
 * Loads the button drawable and tint attributes of a compound button and keeps a tint list and
 * tint mode that can be reapplied to the button's current drawable. loadFromAttributes sets the
 * drawable from the compat attribute first and falls back to the plain attribute, then passes any
 * tint attributes to static helpers. Each setter stores its value, raises a flag and calls
 * applyButtonTint. That method wraps and mutates the current drawable, applies only the flagged
 * values, syncs the drawable's state and sets it back on the view. The flags let a null list or
 * mode still count as set.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

class CompoundButtonHelper {
    /**
     * Flipped by toggleSkipNextApply: only the call that turns it on reapplies the tint, so every
     * second call does nothing.
     */
    private boolean skipNextApply;
    private ColorStateList buttonTintList = null;
    private PorterDuff.Mode buttonTintMode = null;
    /**
     * True once setButtonTintList has run, even with null, so applyButtonTint applies the stored
     * list instead of skipping it.
     */
    private boolean hasButtonTintList = false;
    private boolean hasButtonTintMode = false;
    private final CompoundButton view;

    CompoundButtonHelper(CompoundButton compoundButton) {
        this.view = compoundButton;
    }

    void loadFromAttributes(AttributeSet attributeSet, int i) {
        Context context = this.view.getContext();
        AttributeSupport.TintedTypedArray attributes = new AttributeSupport.TintedTypedArray(context,
                context.obtainStyledAttributes(attributeSet, AttributeSupport.Styleable.compoundButtonAttrs, i, 0));
        CompoundButton compoundButton = this.view;
        ViewIds.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), AttributeSupport.Styleable.compoundButtonAttrs, attributeSet, attributes.typedArray, i, 0);
        try {
            boolean buttonDrawableSet = false;
            // A zero resource id means the attribute holds no reference; if the resource cannot be
            // found, buttonDrawableSet stays false and the plain attribute is tried next.
            if (attributes.typedArray.hasValue(AttributeSupport.Styleable.buttonCompatIndex)) {
                int resourceId = attributes.typedArray.getResourceId(AttributeSupport.Styleable.buttonCompatIndex, 0);
                if (resourceId != 0) {
                    try {
                        this.view.setButtonDrawable(DrawableLoader.getDrawable(this.view.getContext(), resourceId));
                        buttonDrawableSet = true;
                    } catch (Resources.NotFoundException unused) {
                        // fall back to the plain button attribute below
                    }
                }
            }
            // This second load is not inside a catch, so a not-found error here propagates; the
            // finally block still recycles the array.
            if (!buttonDrawableSet && attributes.typedArray.hasValue(AttributeSupport.Styleable.buttonIndex)) {
                int resourceId = attributes.typedArray.getResourceId(AttributeSupport.Styleable.buttonIndex, 0);
                if (resourceId != 0) {
                    this.view.setButtonDrawable(DrawableLoader.getDrawable(this.view.getContext(), resourceId));
                }
            }
            if (attributes.typedArray.hasValue(AttributeSupport.Styleable.buttonTintIndex)) {
                WrappedComposition$setContent$1$1$2.IconCompatParcelizer(this.view, attributes.getColorStateList(2));
            }
            if (attributes.typedArray.hasValue(AttributeSupport.Styleable.buttonTintModeIndex)) {
                WrappedComposition$setContent$1$1$2.AudioAttributesCompatParcelizer(this.view, TintModes.parseTintMode(attributes.typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally returns the typed array even when a drawable load throws.
            attributes.typedArray.recycle();
        }
    }

    void setButtonTintList(ColorStateList colorStateList) {
        this.buttonTintList = colorStateList;
        this.hasButtonTintList = true;
        applyButtonTint();
    }

    ColorStateList getButtonTintList() {
        return this.buttonTintList;
    }

    void setButtonTintMode(PorterDuff.Mode mode) {
        this.buttonTintMode = mode;
        this.hasButtonTintMode = true;
        applyButtonTint();
    }

    void toggleSkipNextApply() {
        if (this.skipNextApply) {
            this.skipNextApply = false;
            return;
        }
        this.skipNextApply = true;
        applyButtonTint();
    }

    void applyButtonTint() {
        Drawable drawable = WrappedComposition$setContent$1$1$2.read(this.view);
        // With no drawable, or with neither tint value ever set, the method returns and the
        // drawable is left untouched.
        if (drawable == null || !(this.hasButtonTintList || this.hasButtonTintMode)) {
            return;
        }
        // mutate() gives the drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable tintedDrawable = LayoutNodeWrapper$Companion$onCommitAffectingLayerParams$1.MediaBrowserCompat$CustomActionResultReceiver(drawable).mutate();
        if (this.hasButtonTintList) {
            LayoutNodeWrapper$Companion$onCommitAffectingLayerParams$1.RemoteActionCompatParcelizer(tintedDrawable, this.buttonTintList);
        }
        if (this.hasButtonTintMode) {
            LayoutNodeWrapper$Companion$onCommitAffectingLayerParams$1.read(tintedDrawable, this.buttonTintMode);
        }
        // A stateful drawable is given the view's current drawable state, so it draws as checked
        // or pressed right away.
        if (tintedDrawable.isStateful()) {
            tintedDrawable.setState(this.view.getDrawableState());
        }
        this.view.setButtonDrawable(tintedDrawable);
    }

    int compoundPaddingLeft(int i) {
        Drawable drawable;
        // Below API 17 the drawable's intrinsic width is added: 8 with a 32-pixel-wide drawable
        // gives 40. On 17 and above, or with no drawable, the input is returned unchanged.
        return (Build.VERSION.SDK_INT >= 17 || (drawable = WrappedComposition$setContent$1$1$2.read(this.view)) == null) ? i : i + drawable.getIntrinsicWidth();
    }
}
