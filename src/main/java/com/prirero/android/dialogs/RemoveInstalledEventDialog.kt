/*
 * Asks the user to confirm deleting an installed event and, on OK, removes it through the event
 * list's view model. The event travels in the arguments bundle so it survives a recreation.
 * Without a view model from the constructor, the dialog uses the one scoped to the parent
 * fragment, or to the activity when there is no parent. Cancel has no listener and just closes the
 * dialog.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.copaa17.R
import androidx.appcompat.app.AlertDialog
import o.Injection

/**
 * The empty constructor is what the fragment framework uses to recreate the dialog, which leaves
 * only the arguments set.
 */
class RemoveInstalledEventDialog() : DialogFragment() {
    // Not kept across a recreation; the recreated dialog takes the list's view model from the
    // fragment that shows it.
    private var viewModel: EventListViewModel? = null

    constructor(viewModel: EventListViewModel, event: PrireRoEvent) : this() {
        this.viewModel = viewModel
        arguments = bundleOf(EVENT_KEY to event)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val trHelper = Injection.translator()
        return AlertDialog.Builder(requireActivity())
            .setCancelable(true)
            .setPositiveButton(trHelper.translate("general.ok")) { _, _ ->
                (viewModel ?: ViewModelProvider(parentFragment ?: requireActivity())[EventListViewModel::class.java])
                    .removeEvent(requireArguments().getSerializable(EVENT_KEY) as PrireRoEvent)
            }
            .setNegativeButton(trHelper.translate("general.cancel"), null)
            .setTitle(trHelper.translate("eventslist.alertdeletion.title"))
            .setMessage(trHelper.translate("eventslist.alertdeletion.message"))
            .setIcon(R.drawable.alert)
            .create()
    }

    companion object {
        private const val EVENT_KEY = "event"
    }
}
