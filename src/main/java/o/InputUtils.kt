package o

import android.app.Activity
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Soft keyboard and fingerprint sensor checks for the lock screens. */
object InputUtils {

    @JvmStatic
    fun hideKeyboard(activity: Activity?, view: View?) {
        val target = view ?: activity?.currentFocus ?: return
        val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(target.windowToken, 0)
    }

    /** A sensor is present and at least one fingerprint is enrolled. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isFingerprintAvailable(activity: Activity?): Boolean {
        val manager = activity?.getSystemService(FingerprintManager::class.java) ?: return false
        return manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    }
}
