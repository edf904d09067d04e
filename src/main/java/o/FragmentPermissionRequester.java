/*
 * Requests runtime permissions through the host Fragment's own requestPermissions, so results
 * arrive in that fragment's onRequestPermissionsResult.
 */
package o;

import androidx.fragment.app.Fragment;

public final class FragmentPermissionRequester extends FragmentRequester<Fragment> {

    public FragmentPermissionRequester(Fragment fragment) {
        super(fragment);
    }

    @Override
    public final void requestPermissions(int requestCode, String... permissions) {
        getHost().requestPermissions(permissions, requestCode);
    }
}
