/*
 * Lets the user pick a meeting duration from a list in an alert dialog and reports the pick to a
 * listener. The caller must set the adapter and the listener before the dialog is created, because
 * both are read through non-null getters. onDestroyView clears them, so they must be set again
 * before any later creation. Tapping a row reads the item's duration and title values, passes them
 * on and dismisses the dialog.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.modules.meeting.NewMeetingNavUi
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import o.Injection
import o.Translator

class DurationSelectDialog(
    val trHelper: Translator = Injection.translator()
) : DialogFragment() {
    private var _durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationItem>? = null
    private val durationsAdapter get() = _durationsAdapter!!

    private var _durationSelectDialogListener: OnDurationSelectedListener? = null
    private val durationSelectDialogListener get() = _durationSelectDialogListener!!

    fun setDurationSelectDialogListener(durationSelectedListener: OnDurationSelectedListener?) {
        this._durationSelectDialogListener = durationSelectedListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogContext = activity!!
        return AlertDialogBuilder(dialogContext)
            .setTitle(trHelper.translate("newmeeting_nav.select_duration"))
            .setCancelable(true)
            .setAdapter(durationsAdapter) { _, which ->
                val duration = durationsAdapter.getItem(which)!!
                // which is the tapped row's position in the adapter; the title falls back to an
                // empty string when the item has no title value.
                durationSelectDialogListener.onDurationSelected(
                    CouchTyper.toInteger(duration.values["duration"]),
                    duration.values["title"]?.toString() ?: ""
                )
                dismiss()
            }
            .create()
    }

    fun setDurationsAdapter(durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationItem>) {
        this._durationsAdapter = durationsAdapter
    }

    override fun onDestroyView() {
        _durationsAdapter = null
        _durationSelectDialogListener = null
        super.onDestroyView()
    }

    interface OnDurationSelectedListener {
        /**
         * @param durationText The title field of the selected [NewMeetingNavUi.DurationItem]
         */
        fun onDurationSelected(duration: Int?, durationText: String)
    }
}
