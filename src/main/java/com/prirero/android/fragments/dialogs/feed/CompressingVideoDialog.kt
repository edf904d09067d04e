package com.prirero.android.fragments.dialogs.feed

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import o.Injection

/** Shown while a picked video is prepared for a post; it cannot be dismissed by the user. */
class CompressingVideoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(Injection.translator().translate("camera_nav.compressing_video"))
            .setView(ProgressBar(requireContext()))
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(): CompressingVideoDialog = CompressingVideoDialog()
    }
}
