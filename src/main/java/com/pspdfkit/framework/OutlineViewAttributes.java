/*
 * Reads the outline view's colors and drawable resource ids once from the current theme and keeps
 * them in public final fields. The constructor resolves every attribute from a styled attribute
 * array built from a theme attribute and a default style, falling back to a library color or
 * drawable when neither defines the value. The array is recycled at the end, so the fields are the
 * only place the values live afterwards. Consumers read the fields directly; nothing is re-read if
 * the theme changes after construction.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;

import com.prirero.copaa17.R;

import o.ColorResolver;
import o.LibraryResources;

/**
 * Every field is an int: the Color fields hold packed color ints ready for painting, and the ResId
 * fields hold resource ids that still need to be resolved by the caller.
 */
public final class OutlineViewAttributes {
    public final int accentColor;
    public final int addIconResId;
    public final int annotationIconResId;
    public final int annotationsIconResId;
    public final int backgroundColor;
    /**
     * Unlike the other ResId fields, this one defaults to 0, the resource id that refers to no
     * resource, so callers must check for 0 before loading it.
     */
    public final int backgroundResId;
    public final int bookmarkIconResId;
    public final int bookmarksIconResId;
    public final int buttonDrawableColor;
    public final int buttonTintColor;
    public final int buttonTintListResId;
    public final int checkMarkColor;
    public final int compoundTintColor;
    public final int deleteIconResId;
    public final int dividerColor;
    public final int doneIconResId;
    public final int dragHandleResId;
    public final int editIconResId;
    public final int emptyColor;
    public final int errorColor;
    public final int expandedHandleResId;
    public final int highlightColor;
    public final int highlightTextColor;
    public final int iconTintColor;
    public final int infoResId;
    public final int informationIconResId;
    public final int linkColor;
    public final int outlineIconResId;
    public final int outlineIconResIdAlt;
    public final int outlineResId;
    public final int overflowIconColor;
    public final int pageNumberColor;
    public final int pressedColor;
    public final int secondaryTextColor;
    public final int selectedColor;
    public final int separatorColor;
    public final int sizeIconResId;
    public final int textColorPrimary;
    public final int textColorSecondary;
    public final int textSizeResId;
    public final int tintColor;
    public final int titleColor;

    /**
     * All fields are final, so each must be assigned exactly once here before the constructor
     * returns.
     */
    public OutlineViewAttributes(Context context) {
        // With a null AttributeSet no layout XML values apply; values come from the style that the
        // theme attribute in the third argument points to, and from the PSPDFKit_OutlineView style
        // when the theme does not set that attribute.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(null, LibraryResources.Styleable.OutlineView, 2130969598, R.style.PSPDFKit_OutlineView);
        // getColor returns the fallback only when the attribute is undefined in both the theme
        // style and the default style; the fallback color is resolved through ColorResolver before
        // the call on every construction, even when the attribute is set.
        this.backgroundColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_backgroundColor, ColorResolver.getColor(context, 2131099951));
        this.backgroundResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_backgroundResId, 0);
        this.titleColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_titleColor, ColorResolver.getColor(context, 2131099924));
        int highlightColorIndex = LibraryResources.Styleable.OutlineView_highlightColor;
        // This and several later color reads pass a fixed position in the styled array as the
        // first argument rather than a styleable constant.
        this.highlightColor = obtainStyledAttributes.getColor(10, ColorResolver.getColor(context, 2131099951));
        int dividerColorIndex = LibraryResources.Styleable.OutlineView_dividerColor;
        this.dividerColor = obtainStyledAttributes.getColor(11, ColorResolver.getColor(context, 2131099924));
        int selectedColorIndex = LibraryResources.Styleable.OutlineView_selectedColor;
        this.selectedColor = obtainStyledAttributes.getColor(12, ColorResolver.getColor(context, 2131099923));
        // getResourceId returns the fallback drawable when the attribute is undefined, so an
        // unstyled theme still yields a loadable icon.
        this.addIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_addIconResId, R.drawable.pspdf__ic_add);
        this.editIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_editIconResId, R.drawable.pspdf__ic_edit);
        this.doneIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_doneIconResId, R.drawable.pspdf__ic_done);
        int accentColorIndex = LibraryResources.Styleable.OutlineView_accentColor;
        this.accentColor = obtainStyledAttributes.getColor(20, ColorResolver.getColor(context, 2131099924));
        this.deleteIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_deleteIconResId, R.drawable.pspdf__ic_delete);
        // Unlike most colors here, these two fall back to fixed color ints instead of a library
        // color resource.
        this.emptyColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_emptyColor, -1);
        this.errorColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_errorColor, -65536);
        this.dragHandleResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_dragHandleResId, R.drawable.pspdf__ic_drag_handle);
        this.secondaryTextColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_secondaryTextColor, ColorResolver.getColor(context, 2131099924));
        int iconTintColorIndex = LibraryResources.Styleable.OutlineView_iconTintColor;
        this.iconTintColor = obtainStyledAttributes.getColor(0, ColorResolver.getColor(context, 2131099951));
        int separatorColorIndex = LibraryResources.Styleable.OutlineView_separatorColor;
        this.separatorColor = obtainStyledAttributes.getColor(1, ColorResolver.getColor(context, 2131099924));
        // Shares its fallback drawable with editIconResId, so without theme values both show the
        // same icon.
        this.outlineIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_outlineIconResId, R.drawable.pspdf__ic_edit);
        // Shares its fallback drawable with doneIconResId.
        this.bookmarkIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_bookmarkIconResId, R.drawable.pspdf__ic_done);
        // Shares its fallback drawable with deleteIconResId.
        this.annotationIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_annotationIconResId, R.drawable.pspdf__ic_delete);
        this.pressedColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_pressedColor, ColorResolver.getColor(context, 2131099924));
        // Shares its fallback drawable with dragHandleResId.
        this.expandedHandleResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_expandedHandleResId, R.drawable.pspdf__ic_drag_handle);
        this.overflowIconColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_overflowIconColor, ColorResolver.getColor(context, 2131099924));
        // These four fallbacks are the dedicated outline-view tab icons, unlike the shared
        // fallbacks above.
        this.outlineIconResIdAlt = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_outlineIconResIdAlt, R.drawable.pspdf__ic_outline_view_outline);
        this.bookmarksIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_bookmarksIconResId, R.drawable.pspdf__ic_outline_view_bookmarks);
        this.annotationsIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_annotationsIconResId, R.drawable.pspdf__ic_outline_view_annotations);
        this.informationIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_informationIconResId, R.drawable.pspdf__ic_outline_view_information);
        this.linkColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_linkColor, ColorResolver.getColor(context, 2131099934));
        this.highlightTextColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_highlightTextColor, ColorResolver.getColor(context, 2131099923));
        this.pageNumberColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_pageNumberColor, ColorResolver.getColor(context, 2131099951));
        this.textColorPrimary = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_textColorPrimary, ColorResolver.getColor(context, 2131099986));
        this.textColorSecondary = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_textColorSecondary, ColorResolver.getColor(context, 2131099987));
        this.tintColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_tintColor, ColorResolver.getColor(context, 2131099989));
        this.checkMarkColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_checkMarkColor, ColorResolver.getColor(context, 2131099988));
        this.buttonTintColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_buttonTintColor, ColorResolver.getColor(context, 2131099934));
        this.outlineResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_outlineResId, R.drawable.pspdf__ic_outline);
        this.infoResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_infoResId, R.drawable.pspdf__ic_info);
        this.sizeIconResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_sizeIconResId, R.drawable.pspdf__ic_size);
        this.compoundTintColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_compoundTintColor, ColorResolver.getColor(context, 2131099923));
        this.buttonDrawableColor = obtainStyledAttributes.getColor(LibraryResources.Styleable.OutlineView_buttonDrawableColor, ColorResolver.getColor(context, 2131099951));
        // Its fallback is a drawable, the same edit icon used for editIconResId, so callers get a
        // drawable id here unless the theme supplies another resource.
        this.textSizeResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_textSizeResId, R.drawable.pspdf__ic_edit);
        // Shares its fallback drawable with doneIconResId.
        this.buttonTintListResId = obtainStyledAttributes.getResourceId(LibraryResources.Styleable.OutlineView_buttonTintListResId, R.drawable.pspdf__ic_done);
        // Returns the array to the framework; it must be the last use of obtainStyledAttributes,
        // since reading after recycle is not allowed.
        obtainStyledAttributes.recycle();
    }
}
