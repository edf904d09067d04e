/*
 * Resolves the search-result highlight look from the current theme into public fields: fill and
 * border colors, border width, corner radius, four paddings and an alpha. Every value is read once
 * in the constructor, and the TypedArray is then recycled. A theme change is picked up only by
 * building a new instance.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.prirero.copaa17.R;

import o.ColorResolver;
import o.ThemeAttributes;

public final class SearchHighlighterStyle {
    public int highlightBorderWidth;
    public float highlightAlpha;
    public int highlightBorderColor;
    public int highlightCornerRadius;
    public int highlightPaddingRight;
    public int highlightPaddingLeft;
    public int highlightPaddingBottom;
    public int highlightPaddingTop;
    public int highlightColor;

    public SearchHighlighterStyle(Context context) {
        super();
        Resources resources = context.getResources();
        // Values set in the theme override the default style's values, and each field falls back
        // to a resource default when its attribute is absent.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(null, ThemeAttributes.SearchHighlighterAttrs.styleable, 2130969632, R.style.PSPDFKit_SearchResultHighlighter);
        int attrIndex = ThemeAttributes.SearchHighlighterAttrs.highlightColorIndex;
        this.highlightColor = attributes.getColor(2, ColorResolver.getColor(context, 2131099937));
        attrIndex = ThemeAttributes.SearchHighlighterAttrs.highlightBorderColorIndex;
        this.highlightBorderColor = attributes.getColor(3, ColorResolver.getColor(context, 2131099922));
        attrIndex = ThemeAttributes.SearchHighlighterAttrs.highlightBorderWidthIndex;
        // getDimensionPixelSize rounds and turns a nonzero width into at least one pixel, while
        // the other dimensions use getDimensionPixelOffset, which truncates.
        this.highlightBorderWidth = attributes.getDimensionPixelSize(4, resources.getDimensionPixelSize(2131165766));
        attrIndex = ThemeAttributes.SearchHighlighterAttrs.highlightCornerRadiusIndex;
        this.highlightCornerRadius = attributes.getDimensionPixelOffset(8, resources.getDimensionPixelOffset(2131165770));
        attrIndex = ThemeAttributes.SearchHighlighterAttrs.highlightPaddingTopIndex;
        this.highlightPaddingTop = attributes.getDimensionPixelOffset(1, resources.getDimensionPixelOffset(2131165765));
        attrIndex = ThemeAttributes.SearchHighlighterAttrs.highlightPaddingLeftIndex;
        this.highlightPaddingLeft = attributes.getDimensionPixelOffset(0, resources.getDimensionPixelOffset(2131165764));
        // Alpha is the only value with a literal fallback of 0.1 instead of a resource lookup.
        this.highlightAlpha = attributes.getFloat(ThemeAttributes.SearchHighlighterAttrs.highlightAlphaIndex, 0.1f);
        attrIndex = ThemeAttributes.SearchHighlighterAttrs.highlightPaddingRightIndex;
        this.highlightPaddingRight = attributes.getDimensionPixelOffset(6, resources.getDimensionPixelOffset(2131165769));
        attrIndex = ThemeAttributes.SearchHighlighterAttrs.highlightPaddingBottomIndex;
        this.highlightPaddingBottom = attributes.getDimensionPixelOffset(5, resources.getDimensionPixelOffset(2131165768));
        // Recycling returns the array to the framework, so every attribute must be read before
        // this line.
        attributes.recycle();
    }


}
