/*
 * Loads the undo, redo and delete icons once from the theme's edit-action attributes, using
 * bundled drawables for any attribute the theme leaves unset. It tints them and hands them out
 * through getters.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.prirero.copaa17.R;

import shared.ThemeAttributes;

class EditActionDrawables {
    private final Drawable deleteDrawable;
    private final Drawable redoDrawable;
    private final Drawable undoDrawable;

    EditActionDrawables(Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, ThemeAttributes.Styleable.editActionIcons, 2130969433, 0);
        // getResourceId returns the bundled fallback id when the theme does not define that icon,
        // so each id is always a usable drawable resource.
        int undoResId = typedArray.getResourceId(ThemeAttributes.Styleable.editActionIconsUndoIcon, R.drawable.pspdf__ic_undo);
        int redoResId = typedArray.getResourceId(ThemeAttributes.Styleable.editActionIconsRedoIcon, R.drawable.pspdf__ic_redo);
        int deleteResId = typedArray.getResourceId(ThemeAttributes.Styleable.editActionIconsDeleteIcon, R.drawable.pspdf__ic_delete);
        // All three ids are read before the TypedArray is recycled, because a recycled array must
        // not be read again.
        typedArray.recycle();
        // The tinted drawables are built once here, and each getter returns that same instance on
        // every call.
        this.undoDrawable = ViewUtils.getTintedDrawable(context, undoResId, -1);
        this.redoDrawable = ViewUtils.getTintedDrawable(context, redoResId, -1);
        this.deleteDrawable = ViewUtils.getTintedDrawable(context, deleteResId, -1);
    }

    Drawable getDeleteDrawable() {
        return this.deleteDrawable;
    }

    Drawable getRedoDrawable() {
        return this.redoDrawable;
    }

    Drawable getUndoDrawable() {
        return this.undoDrawable;
    }
}
