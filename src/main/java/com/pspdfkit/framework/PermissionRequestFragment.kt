package com.pspdfkit.framework

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.prirero.copaa17.R
import repackaged.DialogBuilder

/**
 * Headless fragment that handles the result of a permission request and hands a single
 * granted/denied flag to the callback.
 */
internal class PermissionRequestFragment : Fragment() {

    lateinit var permissions: Array<out String>

    private var rationaleMessageId = 0
    private var resultCallback: ((Boolean) -> Unit)? = null
    private var pendingRequest = false

    /**
     * True if the fragment transaction could not be committed yet, because this fragment was not resumed.
     */
    private var pendingResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Survives recreation through the saved state. It is false on first creation.
        pendingRequest = savedInstanceState?.getBoolean("hasPendingRequest", false) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("hasPendingRequest", pendingRequest)
    }

    fun setRationaleMessageId(rationaleMessageId: Int) {
        this.rationaleMessageId = rationaleMessageId
    }

    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        this.resultCallback = callback
    }

    fun isPendingRequest(): Boolean {
        return pendingRequest
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only results for request code 9041 belong to this fragment. Any other code goes to the
        // default handling.
        if (requestCode != 9041) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }

        // An interrupted request returns an empty grantResults, which is treated as not granted.
        if (grantResults.isNotEmpty() && grantResults.size == permissions.size && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            deliverResult(true)
            return
        }

        // After a denial, a false rationale flag means the system will not ask again, so the
        // dialog points to Settings. Only the first permission is checked. Without a context, no
        // dialog is shown and no result is delivered.
        if (permissions.isNotEmpty() && !shouldShowRequestPermissionRationale(permissions.first())) {
            context?.let { context ->
                DialogBuilder(context)
                        .setMessage(context.getString(rationaleMessageId))
                        .setNegativeButton(context.getString(2132017472), DenyClickListener)
                        .setPositiveButton(context.getString(R.string.pspdf__permission_request_settings_button), OpenSettingsListener(this, context))
                        .setCancelable(true)
                        .setOnDismissListener(DismissListener(this))
                        .create()
                        .show()
            }

        } else {
            // The user can still be asked again, so the denial is reported without a dialog.
            deliverResult(false)

        }
    }

    /**
     * Hands the result to the callback.
     * If we are paused, we can't commit the transaction, so it is deferred until onResume.
     */
    private fun deliverResult(granted: Boolean) {

        // The callback runs at once, even while paused. Only the transaction is deferred.
        this.resultCallback?.invoke(granted)

        // Committing after the state has been saved throws IllegalStateException, so the commit
        // waits until the fragment is resumed.
        if (isResumed) {
            this.fragmentManager?.let {
                it.beginTransaction().remove(this).commit()
            }
        } else {
            pendingResume = true
        }
    }

    override fun onResume() {
        super.onResume()
        if(pendingResume) {
            // Cleared before committing so that a later resume does not commit a second time.
            pendingResume = false

            this.fragmentManager?.let {
                it.beginTransaction().remove(this).commit()
            }
        }
    }

    /**
     * Tapping this button also dismisses the dialog, and DismissListener then reports the denial.
     */
    private object DenyClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Nothing to do here; the dismiss listener delivers the result.
        }
    }

    /**
     * Also covers back and outside taps, which dismiss the dialog because it is cancelable.
     */
    private class DismissListener(private val fragment: PermissionRequestFragment) : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface?) {
            fragment.deliverResult(false)
        }
    }

    /**
     * Opens the application settings and sends the user to the permission view.
     */
    private class OpenSettingsListener(private val fragment: PermissionRequestFragment,
                                       private val context: Context) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            // The permission can only be granted later in Settings, so dismissing the dialog
            // reports a denial now.
            dialog?.dismiss()

            // The "package:" URI opens the details page of this app.
            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
            // Required when starting an activity from a non-Activity context. The assignment
            // replaces any flags set earlier.
            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(settingsIntent)
        }
    }
}
