/*
 * Frame layout that inflates its label, icon and icon background into itself and exposes setters
 * that forward to those child views. Its layout params fill the parent's width with weight 1, so
 * inside a LinearLayout it shares the space with other weighted siblings.
 */
package com.pspdfkit.framework.views.utils.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

public class a extends FrameLayout {

    // label
    private TextView a;
    // icon
    private ImageView b;
    // icon background
    private View c;

    public a(Context context) {
        super(context);
        View root = LayoutInflater.from(getContext()).inflate(2131624263, this, true);
        a = (TextView) root.findViewById(R.id.pspdf__label);
        b = (ImageView) root.findViewById(R.id.pspdf__icon);
        c = root.findViewById(R.id.pspdf_icon_background);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling dims only the icon, to alpha 128 of 255, and leaves the label unchanged. The
        // icon drawable must already be present, because getDrawable is used directly.
        b.getDrawable().setAlpha(enabled ? 255 : 128);
    }

    public void setIcon(Drawable drawable) {
        b.setImageDrawable(drawable);
    }

    public void setIconBackground(Drawable background) {
        c.setBackground(background);
    }

    public void setIconPadding(int iconPadding) {
        b.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    }

    public void setLabel(String labelText) {
        a.setText(labelText);
    }

    public void setLabelTextColor(int color) {
        a.setTextColor(color);
    }
}
