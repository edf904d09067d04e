/*
 * Builds a horizontal row for one signer: a themed background, a ripple foreground on API 23 and
 * later, a themed name color and an optional circular icon at the start of the name, plus a delete
 * button. Theme values come from two separate obtainStyledAttributes reads of the same style, each
 * recycled after use. The view forces itself to stay selected and measures to a fixed height from
 * a dimension resource. setSigner stores and shows the name, and delete clicks go to the listener
 * set through setOnDeleteButtonClickedListener.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.framework.ShapeTintDrawable;
import com.pspdfkit.framework.ViewUtils;
import com.prirero.copaa17.R;

import o.ColorResolver;
import o.DrawableCompat;
import o.SignerInfo;
import o.TextDrawableHelper;
import o.ThemeResources.ThemeStyleables;

/**
 * UI component for the signatures dialog that presents a view for a given
 * signer. In the simplest form this is just a small view with
 * a text view that has the signers name as a text.
 */
public class SignerItemView extends LinearLayout {
    /**
     * Kept so setup can apply it to the name view; it is null until setSigner runs.
     */
    private String signerName;

    /**
     * The TextView that contains the name of the signer
     */
    private TextView nameView;

    /**
     * May be null; delete clicks are ignored until a listener is set.
     */
    private OnDeleteButtonClickedListener deleteListener;

    public SignerItemView(Context context) {
        super(context);
        // Passes null attributes, so every styled value comes from the default style attribute and
        // style used in setup.
        setup(null);
    }

    private void setup(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(2131624310, this, true);

        setOrientation(HORIZONTAL);

        // View.setForeground exists for non-FrameLayout views only from API 23, so older versions
        // get no ripple foreground.
        if (Build.VERSION.SDK_INT >= 23) {
            TypedArray attr = getContext().obtainStyledAttributes(attributeSet, new int[]{android.R.attr.selectableItemBackground});
            setForeground(attr.getDrawable(0));
            attr.recycle();
        }

        // The view always stays selected, see setSelected.
        setSelected(true);

        // read attribute
        TypedArray themeAttrs =
                getContext().obtainStyledAttributes(attributeSet, ThemeStyleables.ATTRS, 2130969650, R.style.PSPDFKit_SignatureLayout);

        Drawable backgroundDrawable = themeAttrs.getDrawable(ThemeStyleables.BACKGROUND_INDEX);
        setBackground(backgroundDrawable);

        ImageView deleteImageView = findViewById(R.id.pspdf__signature_list_signer_item_deletebutton);

        deleteImageView.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDeleteClicked();
            }
        });
        nameView = findViewById(R.id.pspdf__signature_list_signer_item_textview);

        int defaultTextColor = ColorResolver.resolveColor(getContext(), 2131099951);
        // Falls back to the resolved color resource when the theme does not define the entry at
        // index 21.
        int textColor = themeAttrs.getColor(21, defaultTextColor);
        nameView.setTextColor(textColor);
        // The first typed array is recycled here, so none of its values may be read after this
        // line; the second read below starts fresh.
        themeAttrs.recycle();


        // read attribute
        themeAttrs =
                getContext().obtainStyledAttributes(attributeSet, ThemeStyleables.ATTRS, 2130969650, R.style.PSPDFKit_SignatureLayout);

        // Diameter in pixels of the circle drawn behind the icon.
        int textViewCircleSize = getResources().getDimensionPixelSize(2131165781);

        ColorStateList colorStateList = themeAttrs.getColorStateList(ThemeStyleables.COLOR_INDEX);

        // The oval is tinted by the theme's color state list and given that diameter as its
        // intrinsic size, so the layered drawable takes this size.
        ShapeDrawable circularDrawable = new ShapeTintDrawable(new OvalShape(), colorStateList);
        circularDrawable.setIntrinsicWidth(textViewCircleSize);
        circularDrawable.setIntrinsicHeight(textViewCircleSize);

        Drawable drawable = themeAttrs.getDrawable(ThemeStyleables.ICON_INDEX);
        // Without an icon attribute, no compound drawable is set and the name shows alone.
        if (drawable != null) {
            ColorStateList iconColor = themeAttrs.getColorStateList(ThemeStyleables.ICON_TINT_INDEX);

            Drawable wrapped = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(wrapped, iconColor);

            // The icon is inset by 8 dp on every side, so it sits inside the circle rather than
            // filling it.
            int padding = ViewUtils.dpToPx(getContext(), 8);
            Drawable[] drawables = {circularDrawable, new InsetDrawable(wrapped, padding)};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            TextDrawableHelper.setCompoundDrawablesRelative(nameView, layerDrawable, null, null, null);
        }

        themeAttrs.recycle();

        // When called from the constructor, signerName is still null because setSigner cannot have
        // run yet.
        if (nameView != null) {
            nameView.setText(signerName);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The parent's height spec is replaced by an EXACTLY spec of this dimension, so the row
        // always measures to that height whatever its layout params say; width still follows the
        // parent.
        int defaultHeight = getResources().getDimensionPixelSize(2131165782);
        int height = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    public void setOnDeleteButtonClickedListener(OnDeleteButtonClickedListener listener) {
        deleteListener = listener;
    }

    /**
     * Ignores the argument, so any selected-state drawable, such as the themed background, always
     * resolves as selected, even when a parent clears selection.
     */
    @Override
    public void setSelected(boolean selected) {
        // Always stays selected, whatever is requested.
        super.setSelected(true);
    }

    /**
     * The signer must be non-null; its name is stored as well as shown.
     */
    public void setSigner(SignerInfo signer) {
        signerName = signer.name;
        if (nameView != null) {
            nameView.setText(signerName);
        }
    }

    interface OnDeleteButtonClickedListener {
        void onDeleteClicked();
    }
}
