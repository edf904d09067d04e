package o

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object Permissions {
    /** Whether the app holds every one of the given permissions. */
    @JvmStatic
    fun hasAll(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * The answer to a request: granted, or the declined permissions, under true those the user
     * declined for good (the system asks no more) and under false those that may be asked again.
     */
    interface Callback {
        fun onGranted()
        fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>)
    }

    /** Asks for the permissions the app does not hold yet; with all held, grants at once. */
    @JvmStatic
    fun request(activity: ComponentActivity, callback: Callback, vararg permissions: String) {
        if (hasAll(activity, *permissions)) {
            callback.onGranted()
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register("Permissions#" + permissions.joinToString(),
            ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            val declined = permissions.filter { result[it] != true && !hasAll(activity, it) }
            if (declined.isEmpty()) {
                callback.onGranted()
            } else {
                val (again, forGood) = declined.partition { activity.shouldShowRequestPermissionRationale(it) }
                callback.onDeclined(hashMapOf(true to forGood, false to again))
            }
        }
        launcher.launch(arrayOf(*permissions))
    }

    /** Opens the system settings page of this app, where permissions declined for good can be granted. */
    @JvmStatic
    fun openAppSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }
}
