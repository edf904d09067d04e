/*
 * Resolves color state lists and drawables for a Context. On API 23 and up, the platform lookup
 * handles color state lists directly. On older versions, a color state list is first looked up in
 * a per-context cache. On a cache miss it is parsed from XML and then cached. If parsing gives
 * nothing, the lookup falls back to ColorResolver. Cache entries record the Configuration they
 * were built under and are dropped when it changes.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class ColorResources {

    /**
     * One reusable TypedValue per thread, so concurrent callers of isColorType don't overwrite
     * each other's lookup result.
     */
    private static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();
    /**
     * Weak keys let a Context's cached lists be discarded once the Context is no longer strongly
     * reachable elsewhere. Each SparseArray maps a resource id to its entry.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> CACHE = new WeakHashMap<>(0);
    /**
     * Guards every read and write of CACHE, since neither WeakHashMap nor SparseArray is
     * synchronized.
     */
    private static final Object CACHE_LOCK = new Object();

    public static ColorStateList getColorStateList(Context context, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(i);
        }
        // Reached only below API 23.
        ColorStateList cachedColorStateList = getCachedColorStateList(context, i);
        if (cachedColorStateList != null) {
            return cachedColorStateList;
        }
        ColorStateList loadColorStateList = loadColorStateList(context, i);
        if (loadColorStateList != null) {
            addCachedColorStateList(context, i, loadColorStateList);
            return loadColorStateList;
        }
        // Reached when the resource is a plain color value rather than XML, or when XML parsing
        // failed.
        return ColorResolver.getColorStateList(context, i);
    }

    public static Drawable getDrawable(Context context, int i) {
        return DrawableManager.get().getDrawable(context, i);
    }

    private static ColorStateList loadColorStateList(Context context, int i) {
        // A plain color value has no XML to parse, so this returns null and the caller moves to
        // its fallback.
        if (isColorType(context, i)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(i);
        try {
            return XmlColorParser.createFromXml(resources, xml, context.getTheme());
        } catch (Exception unused) {
            return null;
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int i) {
        synchronized (CACHE_LOCK) {
            SparseArray<ColorStateListCacheEntry> sparseArray = CACHE.get(context);
            if (sparseArray == null || sparseArray.size() <= 0) {
                return null;
            }
            ColorStateListCacheEntry colorStateListCacheEntry = sparseArray.get(i);
            if (colorStateListCacheEntry != null) {
                // An entry is valid only under the configuration it was cached with. For example,
                // after a rotation or a night-mode change the stored configuration no longer
                // matches, so the entry is removed and null is returned, and the caller reparses.
                if (colorStateListCacheEntry.configuration.equals(context.getResources().getConfiguration())) {
                    return colorStateListCacheEntry.colorStateList;
                }
                sparseArray.remove(i);
            }
            return null;
        }
    }

    private static void addCachedColorStateList(Context context, int i, ColorStateList colorStateList) {
        synchronized (CACHE_LOCK) {
            SparseArray<ColorStateListCacheEntry> sparseArray = CACHE.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                CACHE.put(context, sparseArray);
            }
            // The entry captures the configuration current at insert time, and
            // getCachedColorStateList compares against it later. SparseArray.append still works
            // for an id that is not larger than the existing keys.
            sparseArray.append(i, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    // True for the TypedValue color integer types (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT).
    private static boolean isColorType(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue typedValue = getTypedValue();
        // resolveRefs is true, so a reference that leads to a color counts as a color.
        resources.getValue(i, typedValue, true);
        return typedValue.type >= 28 && typedValue.type <= 31;
    }

    private static TypedValue getTypedValue() {
        TypedValue typedValue = TYPED_VALUE.get();
        if (typedValue != null) {
            return typedValue;
        }
        TypedValue typedValue2 = new TypedValue();
        TYPED_VALUE.set(typedValue2);
        return typedValue2;
    }

    static class ColorStateListCacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
