package com.pspdfkit.framework

import android.app.AlertDialog
import com.pspdfkit.R
import com.pspdfkit.framework.jni.NativeLicense

/** Shows the license information of the SDK in a dialog. */
object LicenseDialogHelper {
    /** Shows the license dialog on the current activity; returns false if there is no activity to show it on. */
    @JvmStatic
    fun showLicenseDialog(): Boolean {
        val activity = Modules.getActivity()
        if (activity != null) {
            // The dialog is shown later on the main thread, so true only means it was scheduled.
            Modules.getThreading().getMainThreadExecutor().execute {
                AlertDialog.Builder(activity)
                        .setTitle("PSPDFKit for Android 6.1.1")
                        .setMessage(NativeLicense.rawJsonString())
                        .setPositiveButton(activity.getText(R.string.pspdf__dialog_ok), null)
                        .create()
                        .show()
            }
            return true
        } else {
            // Without a current activity nothing is scheduled.
            return false
        }
    }
}
