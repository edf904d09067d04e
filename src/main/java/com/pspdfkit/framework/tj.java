/*
 * Combines up to two drawables, each loaded by resource id, into one: a primary layer with a
 * secondary layer drawn over it. Drawing, tint, color filter and bounds are forwarded to whichever
 * layers exist, so either may be absent. When both exist, the secondary is shrunk to half its
 * intrinsic size in the bottom-right corner, and the reported intrinsic size grows by a quarter of
 * the secondary's to make room for it. With a single layer, that layer fills the bounds.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import o.getLifecycle;

public class tj extends Drawable {
    /**
     * Primary layer; stays null when it is not requested or when the loader returns null, and
     * every method checks for that.
     */
    private Drawable a;
    /**
     * Secondary layer, with the same null rules; it is drawn last, so it lies over the primary.
     */
    private Drawable b;

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the layers may contain transparent pixels.
        return -3;
    }

    public tj(Context context, boolean hasPrimary, boolean hasSecondary, int primaryResId, int secondaryResId) {
        if (hasPrimary) {
            Drawable drawable = getLifecycle.AudioAttributesCompatParcelizer(context, primaryResId);
            if (drawable != null) {
                // mutate gives this instance its own drawable state, so later alpha and tint
                // changes do not leak to other drawables loaded from the same resource.
                this.a = drawable.mutate();
            }
        }
        if (hasSecondary) {
            Drawable drawable2 = getLifecycle.AudioAttributesCompatParcelizer(context, secondaryResId);
            if (drawable2 != null) {
                this.b = drawable2.mutate();
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is not applied to the layers.
    }

    public void a(boolean enabled) {
        Drawable drawable = this.b;
        if (drawable != null) {
            // Passing false sets 128, about half opacity; true restores the full 255.
            // invalidateSelf asks the host to redraw with the new alpha.
            drawable.setAlpha(enabled ? 255 : 128);
            invalidateSelf();
        }
    }

    public void b(boolean enabled) {
        Drawable drawable = this.a;
        if (drawable != null) {
            drawable.setAlpha(enabled ? 255 : 128);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = this.a;
        if (drawable != null) {
            drawable.draw(canvas);
        }
        if (this.b != null) {
            this.b.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable drawable = this.a;
        // With both layers, the height is the primary's plus a quarter of the secondary's, which
        // matches how far setBounds lets the secondary overhang: 24 and 16 give 24 + 4 = 28. With
        // only the secondary, its own height is used; with neither, Drawable's default of -1.
        int i = 0;
        if (drawable != null) {
            int intrinsicHeight = drawable.getIntrinsicHeight();
            Drawable drawable2 = this.b;
            if (drawable2 != null) {
                i = drawable2.getIntrinsicHeight() / 4;
            }
            return intrinsicHeight + i;
        }
        Drawable drawable3 = this.b;
        return drawable3 != null ? drawable3.getIntrinsicHeight() : super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        Drawable drawable = this.a;
        int i = 0;
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            Drawable drawable2 = this.b;
            if (drawable2 != null) {
                i = drawable2.getIntrinsicWidth() / 4;
            }
            return intrinsicWidth + i;
        }
        Drawable drawable3 = this.b;
        return drawable3 != null ? drawable3.getIntrinsicWidth() : super.getIntrinsicWidth();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Drawable drawable = this.a;
        if (drawable != null && this.b != null) {
            // Primary at its intrinsic size in the top-left corner, secondary at half size in the bottom-right corner.
            drawable.setBounds(left, top, drawable.getIntrinsicWidth() + left, this.a.getIntrinsicHeight() + top);
            // Example: bounds (0,0,28,28) with a 16×16 secondary place it at (20,20,28,28), which
            // overlaps the primary at (0,0,24,24) by 4 pixels each way.
            this.b.setBounds(right - (this.b.getIntrinsicWidth() / 2), bottom - (this.b.getIntrinsicHeight() / 2), right, bottom);
        } else if (drawable != null) {
            // A lone layer is stretched to the full bounds rather than kept at its intrinsic size.
            drawable.setBounds(left, top, right, bottom);
        } else {
            Drawable drawable2 = this.b;
            if (drawable2 != null) {
                drawable2.setBounds(left, top, right, bottom);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the layers that exist receive the filter; the three tint setters below follow the
        // same pattern.
        Drawable drawable = this.a;
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
        Drawable drawable2 = this.b;
        if (drawable2 != null) {
            drawable2.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setTint(int tintColor) {
        Drawable drawable = this.a;
        if (drawable != null) {
            drawable.setTint(tintColor);
        }
        Drawable drawable2 = this.b;
        if (drawable2 != null) {
            drawable2.setTint(tintColor);
        }
    }

    @Override
    public void setTintList(ColorStateList colorStateList) {
        Drawable drawable = this.a;
        if (drawable != null) {
            drawable.setTintList(colorStateList);
        }
        Drawable drawable2 = this.b;
        if (drawable2 != null) {
            drawable2.setTintList(colorStateList);
        }
    }

    @Override
    public void setTintMode(PorterDuff.Mode mode) {
        Drawable drawable = this.a;
        if (drawable != null) {
            drawable.setTintMode(mode);
        }
        Drawable drawable2 = this.b;
        if (drawable2 != null) {
            drawable2.setTintMode(mode);
        }
    }
}
