/*
 * Checks one permission against the application context, so no activity is needed.
 */
package common

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import o.App

/** Whether the app holds a permission. */
object PermissionStatus {
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(App.instance, permission) == PackageManager.PERMISSION_GRANTED
}
