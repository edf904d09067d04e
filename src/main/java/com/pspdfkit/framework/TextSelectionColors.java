/*
 * Reads the highlight, underline and strike-out colours for text selection from the theme,
 * applying a default style. Any colour the theme lacks falls back to one resolved through
 * ColorResolver. The colours are read once here and exposed as public mutable fields.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;

import com.prirero.copaa17.R;

import o.ColorResolver;
import shared.ThemeAttributes;

public final class TextSelectionColors {
    public int highlightColor;
    public int strikeOutColor;
    public int underlineColor;

    public TextSelectionColors(Context context) {
        int defaultHighlightColor;
        int defaultUnderlineColor;
        int defaultStrikeOutColor;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, ThemeAttributes.Styleable.textSelection, 2130969678, R.style.PSPDFKit_TextSelection);
        int highlightIndex = ThemeAttributes.Styleable.textSelectionHighlightColor;
        defaultHighlightColor = ColorResolver.getColor(context, 2131100022);
        // Colours are read by fixed positions 0, 1 and 2, so the attribute order in the
        // textSelection styleable decides which colour each field gets.
        this.highlightColor = typedArray.getColor(0, defaultHighlightColor);
        int underlineIndex = ThemeAttributes.Styleable.textSelectionUnderlineColor;
        defaultUnderlineColor = ColorResolver.getColor(context, 2131100023);
        this.underlineColor = typedArray.getColor(1, defaultUnderlineColor);
        int strikeOutIndex = ThemeAttributes.Styleable.textSelectionStrikeOutColor;
        defaultStrikeOutColor = ColorResolver.getColor(context, 2131100024);
        this.strikeOutColor = typedArray.getColor(2, defaultStrikeOutColor);
        // The TypedArray is recycled only after all three colours have been read from it.
        typedArray.recycle();
    }
}
