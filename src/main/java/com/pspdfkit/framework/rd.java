package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;

import com.prirero.copaa17.R;

import o.ColorResolver;
import common.ThemeAttrs;

/** Popup toolbar colors resolved from the current theme. */
public class rd {

    /** Colors from the currently active theme, falling back to defaults where unset. */
    public final int a;
    public final int b;
    public final int c;

    private static final int[] d = ThemeAttrs.PopupToolbar.STYLEABLE;
    /** Default style attribute. */
    private static final int e = 2130969605;
    private static final int f = R.style.PSPDFKit_PopupToolbar;

    public rd(Context context) {
        // Values come from the theme, then the style named by e, then style f.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, d, e, f);

        int backgroundColorIndex = ThemeAttrs.PopupToolbar.backgroundColorIndex;
        // Indices 0, 1 and 2 follow the attribute order in d.
        a = typedArray.getColor(0, ColorResolver.resolve(context, 2131100004));
        int borderColorIndex = ThemeAttrs.PopupToolbar.borderColorIndex;
        b = typedArray.getColor(1, ColorResolver.resolve(context, 2131100005));
        int dividerColorIndex = ThemeAttrs.PopupToolbar.dividerColorIndex;
        c = typedArray.getColor(2, ColorResolver.resolve(context, 2131099971));

        // The TypedArray is recycled only after all three colors are read.
        typedArray.recycle();
    }
}
