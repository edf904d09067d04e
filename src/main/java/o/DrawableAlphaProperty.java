/*
 * Animatable alpha property for Drawable. On API 19 and above it reads alpha straight from the
 * drawable. On older releases it reads the value last written through set, defaulting to 255
 * (fully opaque) for drawables never set.
 */
package o;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.AbstractMap;
import java.util.WeakHashMap;

public final class DrawableAlphaProperty extends Property<Drawable, Integer> {

    /**
     * Alpha property for drawables; below API 19 the last set value is cached,
     * since {@link Drawable#getAlpha()} is not used there.
     */
    public static final Property<Drawable, Integer> ALPHA_COMPAT = new DrawableAlphaProperty();
    /**
     * Weak keys let cached drawables be garbage-collected without removing them explicitly.
     */
    private final WeakHashMap<Drawable, Integer> alphaMap;

    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
        this.alphaMap = new WeakHashMap<>();
    }

    @Override
    public final Integer get(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 19) {
            return drawable.getAlpha();
        }
        if (this.alphaMap.containsKey(drawable)) {
            return this.alphaMap.get(drawable);
        }
        return 255;
    }

    @Override
    public final void set(Drawable drawable, Integer num) {
        // The value is cached before it is applied, so a later get on old releases returns what
        // was set.
        if (Build.VERSION.SDK_INT < 19) {
            ((AbstractMap<Drawable, Integer>) this.alphaMap).put(drawable, num);
        }
        drawable.setAlpha(num.intValue());
    }
}
