package common;

import android.os.Build;

/** Whether permissions are asked for while the app runs (Android 6 and later). */
public final class RuntimePermissions {
    private RuntimePermissions() {
    }

    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
