/*
 * Requests runtime permissions through a fragment with no view. requestPermission calls onGranted
 * directly when every permission is already held; otherwise it adds a RequestFragment holding the
 * permissions and callback, which launches the system request in onStart, splits the answer by
 * grant state, calls the callback and removes itself.
 */
package o

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Checks and requests runtime permissions; a request ends in [PermissionCallback.onGranted] when every
 * permission is granted, else in [PermissionCallback.onDeclined] with the granted (true) and declined (false)
 * permissions.
 */
object PermissionHelper {

    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

    @JvmStatic
    fun requestPermission(activity: FragmentActivity?, callback: PermissionCallback, vararg permissions: String) {
        // A null activity ends the request without calling the callback.
        if (activity == null) return
        // With no permissions passed, all() is true, so onGranted runs and no fragment is added.
        if (permissions.all { checkPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted()
            return
        }
        val request = RequestFragment()
        request.permissions = arrayOf(*permissions)
        request.callback = callback
        activity.supportFragmentManager.beginTransaction().add(request, RequestFragment.TAG).commitAllowingStateLoss()
    }

    abstract class PermissionCallback {
        abstract fun onGranted()
        abstract fun onDeclined(grantResults: HashMap<Boolean, List<String>>)
    }

    /** A fragment without a view that asks for the permissions and removes itself with the answer. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: PermissionCallback? = null

        /**
         * Registered as a field initializer because registerForActivityResult must be called
         * before the fragment is created.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val grouped = HashMap<Boolean, List<String>>()
            // For example, {CAMERA=true, RECORD_AUDIO=false} gives true→[CAMERA] and
            // false→[RECORD_AUDIO], so onDeclined runs; an empty false list means onGranted.
            grouped[true] = result.filterValues { it }.keys.toList()
            grouped[false] = result.filterValues { !it }.keys.toList()
            if (grouped[false]!!.isEmpty()) callback?.onGranted() else callback?.onDeclined(grouped)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onStart() {
            super.onStart()
            if (permissions.isNotEmpty()) {
                launcher.launch(permissions)
                // Clearing the array keeps a later onStart, such as after the dialog closes, from
                // asking again.
                permissions = emptyArray()
            }
        }

        companion object {
            const val TAG = "PermissionHelper"
        }
    }
}
