/*
 * Retained fragment that maps each permission name to a subject waiting for its result. Results
 * with request code 42 emit one PermissionResult per permission, then complete and drop that
 * subject.
 */
package o;

import android.app.Fragment;
import android.os.Bundle;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public final class PermissionRequestFragment extends Fragment {
    Map<String, PublishSubject<PermissionResult>> pendingRequests = new HashMap<>();

    public PermissionRequestFragment() {
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pendingRequests alive across configuration changes.
        this.setRetainInstance(true);
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 42) {
            // Rationale flags are gathered for all permissions before any subject is notified.
            boolean[] shouldShowRationale = new boolean[permissions.length];

            for(int permission = 0; permission < permissions.length; ++permission) {
                shouldShowRationale[permission] = this.shouldShowRequestPermissionRationale(permissions[permission]);
            }

            int length = permissions.length;
            for(int permission = 0; permission < length; ++permission) {
                PublishSubject<PermissionResult> subject = this.pendingRequests.get(permissions[permission]);
                if (subject == null) {
                    // Stops at the first permission with no waiting subject, so later permissions
                    // in the same result are not delivered and stay pending.
                    break;
                }

                this.pendingRequests.remove(permissions[permission]);
                // 0 is PackageManager.PERMISSION_GRANTED.
                boolean granted = grantResults[permission] == 0;
                subject.onNext(new PermissionResult(permissions[permission], granted, shouldShowRationale[permission]));
                subject.onComplete();
            }

        }
    }
}
