/*
 * Resolves plain strings, plural forms and formatted strings from resource ids within a given
 * context.
 */
package o;

import android.content.Context;

public interface StringResolver {
    String getString(Context context, int resId);

    String getQuantityString(Context context, int resId, int quantity, Object... formatArgs);

    String getFormattedString(Context context, int resId, Object... formatArgs);
}
