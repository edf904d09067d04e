/*
 * Supplies the Crashlytics Unity version from an app string resource. The lookup result is kept in
 * static fields shared by every instance and guarded by the class lock.
 */
package o;

import android.content.Context;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

public class UnityVersionProvider implements UnityVersionSource {
    /**
     * This is set only once the resource is found, so while it is missing, every call looks it up
     * again and gets null.
     */
    private static boolean unityVersionResolved;
    private static String unityVersion;
    private final Context context;

    // Looks the version up in the string resources once and caches it when found.
    private static String resolveUnityVersion(Context context) {
        String version;
        // The class lock covers both static fields, so instances with different contexts share one
        // lookup.
        synchronized (UnityVersionProvider.class) {
            if (!unityVersionResolved) {
                int resourceId = CommonUtils.getResourcesIdentifier(context, "com.google.firebase.crashlytics.unity_version", "string");
                // An id of 0 means no string resource with that name exists in this context's
                // package.
                if (resourceId != 0) {
                    unityVersion = context.getResources().getString(resourceId);
                    unityVersionResolved = true;
                    UnityVersionLog.logResolved();
                }
                return unityVersion;
            }
            version = unityVersion;
        }
        return version;
    }

    public UnityVersionProvider(Context context) {
        this.context = context;
    }

    @Override // o.UnityVersionSource
    public final String getUnityVersion() {
        return resolveUnityVersion(this.context);
    }
}
