/*
 * Produces a Status from an Android Context and a Status callback.
 */
package o;

import android.content.Context;

public interface StatusResolver {
    Status resolve(final Context context, final Status.Callback callback);
}
