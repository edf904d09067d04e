/*
 * Asks for runtime permissions through a headless fragment. requestPermission answers at once when
 * all are held; otherwise it adds a RequestFragment carrying the permissions and callback. That
 * fragment launches the system request in onCreate, sorts refusals by rationale, reports, then
 * removes itself.
 */
package common

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for permissions and reports the outcome: onGranted when all are held, else onDeclined with
 * the declined ones under true (the user chose never to be asked again) or false.
 */
object PermissionHelper {

    interface PermissionCallback {
        fun onGranted()
        fun onDeclined(grantResults: HashMap<Boolean, List<String>>)
    }

    @JvmStatic
    fun requestPermission(activity: Activity?, callback: PermissionCallback?, vararg permissions: String) {
        // Without a FragmentActivity, including null, nothing happens and no callback runs.
        val host = activity as? FragmentActivity ?: return
        // With no permissions given this is true, so onGranted runs without a dialog.
        if (permissions.all { PermissionStatus.isGranted(it) }) {
            callback?.onGranted()
            return
        }
        val request = RequestFragment()
        request.permissions = arrayOf(*permissions)
        request.callback = callback
        host.supportFragmentManager.beginTransaction().add(request, "PermissionHelper").commitAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: PermissionCallback? = null

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            val declined = hashMapOf<Boolean, List<String>>(true to mutableListOf(), false to mutableListOf())
            // A refused permission goes under true when the system would show no rationale for it,
            // otherwise under false.
            results.filterValues { !it }.keys.forEach { permission ->
                val never = !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)
                (declined[never] as MutableList<String>).add(permission)
            }
            // Both keys always exist, so onDeclined may receive one empty list.
            if (declined.values.all { it.isEmpty() }) callback?.onGranted() else callback?.onDeclined(declined)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A system-recreated fragment has only the empty defaults, so it removes itself
            // without asking or calling back.
            if (permissions.isEmpty()) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else {
                launcher.launch(permissions)
            }
        }
    }
}
