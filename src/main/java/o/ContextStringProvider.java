/*
 * Resolves localized strings from Android resources through the Context it is given. Each method
 * checks for a null context first and throws IllegalArgumentException with the method's name, so a
 * caller error is reported clearly rather than as a NullPointerException from inside the call.
 */
package o;

import android.content.Context;

public final class ContextStringProvider implements LocalizedStringProvider {

    @Override
    public final String getLocalizedString(Context context, int resId, Object... args) {
        if (context != null) {
            return context.getString(resId, args);
        }
        throw new IllegalArgumentException("getLocalizedString called with null context!");
    }

    @Override
    public final String getLocalizedString(Context context, int resId) {
        if (context != null) {
            return context.getString(resId);
        }
        throw new IllegalArgumentException("getLocalizedString called with null context!");
    }

    @Override
    public final String getLocalizedQuantityString(Context context, int resId, int amount, Object... args) {
        if (context != null) {
            // Android picks the plural form from amount and the locale's plural rules, then
            // formats it with args, so amount shows in the text only if args also holds it.
            return context.getResources().getQuantityString(resId, amount, args);
        }
        throw new IllegalArgumentException("getLocalizedQuantityString called with null context!");
    }
}
