/*
 * Deprecated callback contract that receives an Android Context together with a CallbackArgs
 * value.
 */
package o;

import android.content.Context;

@Deprecated
public interface ContextCallback {
    void invoke(Context context, CallbackArgs args);
}
