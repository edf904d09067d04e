/*
 * Deprecated preference category adding no behaviour of its own; the one-argument constructor
 * passes null attributes to the two-argument one.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public final class DeprecatedPreferenceCategory extends BasePreferenceCategory {

    public DeprecatedPreferenceCategory(Context context) {
        this(context, null);
    }

    public DeprecatedPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
