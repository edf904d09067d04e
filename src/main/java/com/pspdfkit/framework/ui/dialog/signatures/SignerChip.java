/*
 * Shows one signer as a single-line label, cut off with an ellipsis at the end, with a colored dot
 * and a themed icon at its start. initialize reads the dot color, icon and tint from the signature
 * style, and puts the android checked attribute into the selected state. setSigner then switches
 * between the signer's name with selection on and placeholder text with selection off. The
 * background follows clickability, so setClickable swaps it, and onMeasure fixes the height to the
 * dot size.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.pspdfkit.framework.hd;
import com.pspdfkit.framework.uf;
import com.prirero.copaa17.R;

import o.BaseTextView;
import o.NodeLocationHolder$ComparisonStrategy;
import o.ResourceIds;
import o.Signer;
import o.ViewIds;

/**
 * View that is used to represent a single signer.
 */
public final class SignerChip extends BaseTextView {

    public SignerChip(Context context) {
        super(context);
        initialize(null);
    }

    private void initialize(AttributeSet attributeSet) {
        // Picked from the current clickable state; setClickable calls this again, so the
        // background follows later changes.
        updateBackground();

        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);

        // The same dimension sets the compound drawable padding and is passed as the third padding
        // value below.
        int textPadding = getResources().getDimensionPixelOffset(2131165779);
        setCompoundDrawablePadding(textPadding);
        ViewIds.setPadding(this, 0, 0, textPadding, 0);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        // Obtain our drawable from the theme.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                ResourceIds.Attrs.STYLEABLE_SIGNATURE,
                2130969650,
                R.style.PSPDFKit_SignatureLayout);

        // The dot's intrinsic size uses the dimension that onMeasure forces as the height, so the
        // dot is as tall as the chip.
        final int dotSize = getResources().getDimensionPixelSize(2131165780);
        final ColorStateList dotColorStateList = typedArray.getColorStateList(ResourceIds.Attrs.ATTR_COLOR_STATE_LIST);
        final hd dot = new hd(new OvalShape(), dotColorStateList);
        dot.setIntrinsicWidth(dotSize);
        dot.setIntrinsicHeight(dotSize);

        final Drawable iconDrawable = typedArray.getDrawable(ResourceIds.Attrs.ATTR_DRAWABLE);
        // Without a themed icon, neither the dot nor an icon is passed to the call below.
        if (iconDrawable != null) {
            // The icon tint defaults to white when the theme sets none.
            int iconColor = typedArray.getColor(ResourceIds.Attrs.ATTR_DRAWABLE_TINT, Color.WHITE);
            final Drawable tintedDrawable = uf.a(iconDrawable, iconColor);

            int iconPadding = uf.a(getContext(), 4);
            // An InsetDrawable adds padding around the icon.
            final Drawable paddedDrawable = new InsetDrawable(tintedDrawable, iconPadding);

            // LayerDrawable draws its layers in array order, so the inset icon is painted over the
            // dot.
            final Drawable[] drawableList = new Drawable[] {dot, paddedDrawable};
            final Drawable layerDrawable = new LayerDrawable(drawableList);

            NodeLocationHolder$ComparisonStrategy.IconCompatParcelizer(this, layerDrawable, null, null, null);
        }

        typedArray.recycle();

        // A second lookup reads only android:checked; index 0 is the single entry of attrs, and a
        // missing value leaves the chip unselected.
        int[] attrs = {android.R.attr.checked};
        typedArray = getContext().obtainStyledAttributes(attributeSet, attrs);
        setSelected(typedArray.getBoolean(0, false));
        typedArray.recycle();
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with an exact one equal to the dot size, so the
        // chip is measured at that height whatever its text or the parent's constraints.
        final int dotHeight = getResources().getDimensionPixelSize(2131165780);
        final int modifiedHeightMeasureSpec;
        modifiedHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dotHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, modifiedHeightMeasureSpec);
    }

    @Override public final void setClickable(boolean clickable) {
        super.setClickable(clickable);
        updateBackground();
    }

    public SignerChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public final void setSigner(Signer signer) {
        // The selected state shows whether a signer is set; with null, the chip shows text from
        // uf.a for a fixed string resource.
        if (signer != null) {
            this.setSelected(true);
            this.setText(signer.name);
        } else {
            this.setSelected(false);
            this.setText(uf.a(getContext(), 2132017473, this));
        }
    }

    public SignerChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void updateBackground() {
        // Clickable chips get the selectable background resource; other chips get the plain one.
        if (isClickable()) {
            setBackgroundResource(R.drawable.pspdf__signature_signer_chip_background_selectable);
        } else {
            setBackgroundResource(R.drawable.pspdf__signature_signer_chip_background);
        }
    }
}
