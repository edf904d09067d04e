/*
 * Receives permission results one at a time and sorts each into the granted set or the declined
 * map. It also increments a per-permission request count in SharedPreferences. Once the number
 * handled reaches the number requested, it reports the outcome to the callback.
 */
package o

import android.content.SharedPreferences

class PermissionAccumulator internal constructor(
    private val grantedPermissions: MutableSet<String>,
    private val declinedPermissions: HashMap<Boolean, MutableList<String>>,
    private val preferences: SharedPreferences,
    private val handledPermissions: IntArray,
    private val requestedPermissions: Set<String>,
    private val callback: PermissionHelper.PermissionCallback?
) : PermissionConsumer {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            grantedPermissions.add(permission.name)
        } else {
            //shouldShowRationale = false, if "never ask again" mode is enabled so permission can't be handled by user anymore
            declinedPermissions[!permission.shouldShowRationale]!!.add(permission.name)
        }
        //accumulate number of requests for permission
        preferences.run {
            // The count is stored under the permission name itself, starting from 0.
            edit().putInt(
                permission.name, getInt(permission.name, 0) + 1
            ).apply()
        }
        // The counter lives in element 0. If 3 permissions are requested and 2 are granted, the
        // third accept calls onDeclined.
        handledPermissions[0]++
        if (handledPermissions[0] == requestedPermissions.size && callback != null) {
            if (grantedPermissions.size == requestedPermissions.size) {
                callback.onGranted()
            } else {
                callback.onDeclined(declinedPermissions)
            }
        }
    }
}
