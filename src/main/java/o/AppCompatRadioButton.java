/*
 * A radio button that adds button tinting, background tinting and text handling by handing work to
 * three helper objects. The constructor wraps the context, checks the theme, then creates each
 * helper and has it read the same attributes and default style. Overridden setters and the
 * drawable-state hook first run the platform behaviour and then notify the matching helper, while
 * the tint getters and setters forward straight to a helper. Every helper access is null-checked
 * because the RadioButton constructor may call these overrides before the helper fields are
 * assigned.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import androidx.appcompat.widget.AppCompatBackgroundHelper;

public class AppCompatRadioButton extends RadioButton implements TintableCompoundButton, TintableBackgroundView {
    /**
     * All three helpers are assigned only in the constructor, after super returns, so they read as
     * null during superclass construction.
     */
    private final AppCompatBackgroundHelper backgroundTintHelper;
    private final CompoundButtonHelper compoundButtonHelper;
    private final androidx.appcompat.widget.AppCompatTextHelper textHelper;

    public AppCompatRadioButton(Context context) {
        this(context, null);
    }

    public AppCompatRadioButton(Context context, AttributeSet attributeSet) {
        // default style attribute
        this(context, attributeSet, 2130969711);
    }

    public AppCompatRadioButton(Context context, AttributeSet attributeSet, int i2) {
        // The superclass receives the result of ContextWrappers.wrap rather than the caller's
        // context, so the getContext call below sees that result.
        super(ContextWrappers.wrap(context), attributeSet, i2);
        ThemeChecks.checkTheme(this, getContext());
        // Button, background and text helpers are each loaded from the same attribute set and
        // default style attribute.
        CompoundButtonHelper compoundbuttonhelper = new CompoundButtonHelper(this);
        this.compoundButtonHelper = compoundbuttonhelper;
        compoundbuttonhelper.loadFromAttributes(attributeSet, i2);
        AppCompatBackgroundHelper appCompatBackgroundHelper = new AppCompatBackgroundHelper(this);
        this.backgroundTintHelper = appCompatBackgroundHelper;
        appCompatBackgroundHelper.loadFromAttributes(attributeSet, i2);
        androidx.appcompat.widget.AppCompatTextHelper appCompatTextHelper = new androidx.appcompat.widget.AppCompatTextHelper(this);
        this.textHelper = appCompatTextHelper;
        appCompatTextHelper.loadFromAttributes(attributeSet, i2);
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        // The platform stores the drawable before the helper is notified, and the null check
        // covers calls made while the superclass constructor is still running.
        super.setButtonDrawable(drawable);
        CompoundButtonHelper compoundbuttonhelper = this.compoundButtonHelper;
        if (compoundbuttonhelper != null) {
            compoundbuttonhelper.onButtonDrawableChanged();
        }
    }

    @Override
    public void setButtonDrawable(int i2) {
        // The id is resolved here and passed to the Drawable overload, so the helper is notified
        // for resource ids as well.
        setButtonDrawable(DrawableLoader.getDrawable(getContext(), i2));
    }

    @Override
    public int getCompoundPaddingLeft() {
        // The helper may adjust the platform padding; while the helper is still null, the platform
        // value is returned unchanged.
        int compoundPaddingLeft = super.getCompoundPaddingLeft();
        CompoundButtonHelper compoundbuttonhelper = this.compoundButtonHelper;
        return compoundbuttonhelper != null ? compoundbuttonhelper.adjustCompoundPaddingLeft(compoundPaddingLeft) : compoundPaddingLeft;
    }

    @Override
    public void setSupportButtonTintList(ColorStateList colorStateList) {
        CompoundButtonHelper compoundbuttonhelper = this.compoundButtonHelper;
        if (compoundbuttonhelper != null) {
            compoundbuttonhelper.setSupportButtonTintList(colorStateList);
        }
    }

    @Override
    public ColorStateList getSupportButtonTintList() {
        CompoundButtonHelper compoundbuttonhelper = this.compoundButtonHelper;
        if (compoundbuttonhelper != null) {
            return compoundbuttonhelper.getSupportButtonTintList();
        }
        return null;
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode mode) {
        CompoundButtonHelper compoundbuttonhelper = this.compoundButtonHelper;
        if (compoundbuttonhelper != null) {
            compoundbuttonhelper.setSupportButtonTintMode(mode);
        }
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList colorStateList) {
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            appCompatBackgroundHelper.RemoteActionCompatParcelizer(colorStateList);
        }
    }

    @Override
    public ColorStateList getSupportBackgroundTintList() {
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            return appCompatBackgroundHelper.read();
        }
        return null;
    }

    @Override
    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            appCompatBackgroundHelper.setSupportBackgroundTintMode(mode);
        }
    }

    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            return appCompatBackgroundHelper.write();
        }
        return null;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // The platform applies the drawable first, then the helper is handed the same drawable.
        super.setBackgroundDrawable(drawable);
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            appCompatBackgroundHelper.onSetBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackgroundResource(int i2) {
        // Same order as setBackgroundDrawable: the platform loads the resource, then the helper
        // receives the id.
        super.setBackgroundResource(i2);
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            appCompatBackgroundHelper.onSetBackgroundResource(i2);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // After the platform updates drawable state, the background helper and then the text
        // helper each react to the new state.
        super.drawableStateChanged();
        AppCompatBackgroundHelper appCompatBackgroundHelper = this.backgroundTintHelper;
        if (appCompatBackgroundHelper != null) {
            appCompatBackgroundHelper.IconCompatParcelizer();
        }
        androidx.appcompat.widget.AppCompatTextHelper appCompatTextHelper = this.textHelper;
        if (appCompatTextHelper != null) {
            appCompatTextHelper.IconCompatParcelizer();
        }
    }
}
