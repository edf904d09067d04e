/*
 * Responds to two kinds of scan result. For an activation code, it loads the legal requirements
 * for the app brand and a three-character short code. If requirements come back, a policy dialog
 * is shown, and accepting it pops the back stack and opens sync. If none exist, sync opens
 * directly. If the load fails, the error is logged and shown. For an invitation email scan, it
 * stores an email account with the scanned token and then resets navigation to the event list.
 */
package com.prirero.android.fragments

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.copaa17.R
import kotlinx.coroutines.launch
import common.ErrorDialogs
import common.ErrorLogger
import o.AppConfig
import o.Injection

class ActivationWithScanFragment : ActivateScanFragment() {

    override fun onActivationCodeScanned(activationCode: String) {
        // The child fragment manager is passed along so that the callbacks below can pop its back
        // stack.
        activateByCodeOrShowLegalRequirements(activationCode, childFragmentManager)
    }

    private fun activateByCodeOrShowLegalRequirements(activateCode: String, fragmentManager: FragmentManager) {
        // Get short code from activation code. If activation code is shorter than 3 characters - set short code to empty string.
        val shortCode = if (activateCode.isNotEmpty() && activateCode.length >= 3) activateCode.substring(0, 3) else ""
        val brand = AppConfig.instance.branding()

        Injection.legalRequirementsManager.getLegalRequirementsForBrandAndShortCode(
                brand,
                shortCode,
                object : LegalRequirementsManager.LoadLegalRequirementsCallback {

                    override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
                        // Requirements were found, so activation waits for the user to accept them
                        // in the dialog.
                        showPolicyDialog(activateCode, legalRequirements, fragmentManager)
                    }

                    override fun onDownloadFailed(error: Throwable) {
                        ErrorLogger.log(error)
                        // Activation does not go ahead; the user sees error 1721 with the generic
                        // failure text.
                        ErrorDialogs.show(childFragmentManager, 1721, "general.operation_failed", null)
                    }

                    override fun onDownloadMissing() {
                        // No requirements exist, so the pop-and-activate step runs at once, just
                        // as it does after the dialog is accepted.
                        fragmentManager.popBackStack()
                        activateByCode(activateCode)
                    }

                },
                "ActivationWithScanFragment" // Here you should pass your Fragment class name
        )
    }

    private fun showPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>, fragmentManager: FragmentManager) {
        EventPolicyDialog
                .newInstance {
                    // The pop uses the child manager passed in, while the dialog itself is shown
                    // on the parent manager.
                    fragmentManager.popBackStack()
                    activateByCode(activationCode)
                }
                .apply {
                    arguments = Bundle().apply {
                        putSerializable("legal_requirements", legalRequirements)
                    }
                }
                .show(parentFragmentManager, "event_policy_dialog")
    }

    private fun activateByCode(activationCode: String) {
        // Builds the sync directions, marked as opened from the event list, with no third
        // argument.
        val syncAction = SyncFragment.toDirections(activationCode, SyncParams.openedFromEventList(true), null)
        NavHostFragment.findNavController(this).navigate(syncAction.actionId, syncAction.arguments, null, null)
    }

    override fun onInvitationEmailScanned(token: String, email: String) {
        // The coroutine is bound to the view's lifecycle, so it is cancelled if the view is
        // destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            val brand = AppConfig.instance.branding()
            val account = DBAccount(
                email,
                DBAccount.Type.Email,
                brand,
                accessToken = token
                )
            // The insert runs before navigation, so the event list opens only after this call
            // returns.
            Injection.repository().database.getDao().insertAccount(account)

            val action = EventListFragment.eventListDirection(false)
            // Popping up to the graph root inclusively empties the back stack, so Back cannot
            // return to the scan screen.
            val navOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.nav_graph, true) // clear entire graph
                    .build()

            NavHostFragment.findNavController(this@ActivationWithScanFragment)
                    .navigate(action.actionId, action.arguments, navOptions, null)
        }
    }
}
