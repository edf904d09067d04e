/*
 * Deprecated preference group adding no behaviour of its own; the one-argument constructor passes
 * null attributes to the two-argument one.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public final class DeprecatedPreferenceGroup extends BasePreferenceGroup {

    public DeprecatedPreferenceGroup(Context context) {
        this(context, null);
    }

    public DeprecatedPreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
