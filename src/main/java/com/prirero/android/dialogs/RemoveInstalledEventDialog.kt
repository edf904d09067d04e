package com.prirero.android.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.copaa17.R
import androidx.appcompat.app.AlertDialog
import o.Injection

class RemoveInstalledEventDialog(
    private val viewModel: EventListViewModel,
    private val event: PrireRoEvent
) : DialogFragment() {
    /**
     * Only OK calls removeEvent. Cancel, back or tapping outside closes the dialog and leaves the
     * event in place.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val trHelper = Injection.translator()
        // requireActivity throws if the fragment is not attached to an activity.
        return AlertDialog.Builder(requireActivity())
            .setCancelable(true)
            .setPositiveButton(trHelper.translate("general.ok")) { _, _ ->
                viewModel.removeEvent(event)
            }
            .setNegativeButton(trHelper.translate("general.cancel"), null)
            .setTitle(trHelper.translate("eventslist.alertdeletion.title"))
            .setMessage(trHelper.translate("eventslist.alertdeletion.message"))
            .setIcon(R.drawable.alert)
            .create()
    }
}
