/*
 * Requests runtime permissions for an Activity host through MessageFormatter.requestPermissions,
 * which takes the permissions before the request code.
 */
package o;

import android.app.Activity;

public final class ActivityPermissionRequester extends PermissionRequester<Activity> {

    public ActivityPermissionRequester(Activity activity) {
        super(activity);
    }

    @Override
    public final void requestPermissions(int requestCode, String... permissions) {
        MessageFormatter.requestPermissions(getHost(), permissions, requestCode);
    }
}
