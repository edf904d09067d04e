/*
 * A text view that reads an optional drawableTint color from its styled attributes. When the color
 * is present, it passes the color with each non-null compound drawable to uf.a. All three
 * constructors call super first and then one shared init helper with their attribute set and
 * default style.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;

public class TintedView extends BaseTextView {
    public TintedView(Context context) {
        super(context);
        // init runs after super, so it only sees compound drawables that exist once the base
        // constructor finishes; drawables set later are not passed to uf.a.
        init(context, null, 0);
    }

    // Tints every compound drawable with the styled color, if one is set.
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // defStyleRes is 0, so values come only from the attribute set, the theme and
        // defStyleAttr.
        TypedArray obtainStyledAttributes =
                context.obtainStyledAttributes(attributeSet, ResourceIds.Styleable.drawableTintAttrs, defStyleAttr, 0);
        if (obtainStyledAttributes.hasValue(ResourceIds.Styleable.drawableTint)) {
            int color =
                    obtainStyledAttributes.getColor(ResourceIds.Styleable.drawableTint, 0);
            for (Drawable drawable : getCompoundDrawablesRelative()) {
                if (drawable != null) {
                    // mutate gives this drawable its own state, so the change does not spread to
                    // other drawables loaded from the same resource.
                    uf.a(drawable.mutate(), color);
                }
            }
        }
        // Recycling happens on both paths, whether or not the tint attribute is present.
        obtainStyledAttributes.recycle();
    }

    public TintedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public TintedView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }
}
