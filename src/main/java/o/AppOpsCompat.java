/*
 * Wraps two AppOpsManager calls behind an API 23 check, so callers on older Android get a null op
 * name or a fixed result instead of a platform call.
 */
package o;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

public final class AppOpsCompat {

    public static String permissionToOp(String permission) {
        return Build.VERSION.SDK_INT >= 23 ? AppOpsManager.permissionToOp(permission) : null;
    }

    // Below API 23 the operation is reported as ignored.
    public static int noteOp(Context context, String op, String proxiedPackageName) {
        // noteProxyOpNoThrow reports a denial through its return code rather than by throwing, so
        // both branches hand back a mode integer.
        return Build.VERSION.SDK_INT >= 23 ?
                context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, proxiedPackageName) : 1;
    }
}
