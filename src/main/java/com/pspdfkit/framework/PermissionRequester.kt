package com.pspdfkit.framework

import android.content.Context
import androidx.fragment.app.FragmentManager
import o.FragmentTransactionHelper
import shared.FragmentTransactionHelperImpl

/**
 * @param permissions the permissions required for this permission request.
 * @param requestCode the value handed to the [PermissionRequestFragment] with [PermissionRequestFragment.setRationaleMessageId].
 */
internal open class PermissionRequester(private val permissions: Array<String>,private val requestCode: Int) : PermissionRequest
{

    /**
     * @param context the current [Context].
     * @param fragmentManager the [FragmentManager] used to get the [PermissionRequestFragment].
     * @param permissionProvider the [PermissionChecker] used to check if the permissions are already granted.
     * @param callback the callback that will be invoked when the permission is granted or denied.
     */
    override fun request(context: Context, fragmentManager: FragmentManager, permissionProvider: PermissionChecker,
        callback: (Boolean) -> Unit)
    {
        // When every permission is already granted, the callback gets true at once and no fragment
        // is involved. An empty array also counts as all granted.
        val allPermissionsGranted = permissions.all { (permissionProvider as ContextPermissionChecker).hasPermission(it) }
        if (allPermissionsGranted)
        {
            callback(true)
            return
        }

        // An existing fragment with this tag is reused, so repeated requests share one fragment.
        var permissionRequestFragment =
        fragmentManager.findFragmentByTag("com.pspdfkit.framework.permission.AndroidPermissionDialogHandler.FRAGMENT_TAG")
                as PermissionRequestFragment?
        if (permissionRequestFragment == null)
        {
            permissionRequestFragment = PermissionRequestFragment()
        }

        // Each call replaces the callback, permissions and message id, so an earlier request's
        // callback is lost.
        permissionRequestFragment.setResultCallback(callback)
        permissionRequestFragment.permissions = permissions
        permissionRequestFragment.setRationaleMessageId(requestCode)

        // The fragment is added only once.
        if (!permissionRequestFragment.isAdded)
        {
            val transaction: FragmentTransactionHelper = FragmentTransactionHelperImpl(fragmentManager)
            transaction.addOperation(0,
                    permissionRequestFragment,
                    "com.pspdfkit.framework.permission.AndroidPermissionDialogHandler.FRAGMENT_TAG", 1)
            transaction.commit()
        }

        // A new system request starts only when none is pending.
        if (!permissionRequestFragment.isPendingRequest())
        {
            // The request code is always 9041; requestCode only sets the rationale message id.
            permissionRequestFragment.requestPermissions(permissionRequestFragment.permissions,
                    9041)
        }
    }


}
