/*
 * The screen activates an event code: a view model built from this fragment's arguments runs the
 * activation and emits sync events. The observer reacts to each event once. On completion it opens
 * the event's home and clears the whole navigation stack. On error it shows a dialog and then goes
 * back, or to landing when nothing is below. Any other event only shows the loading view. The
 * binding exists only between onCreateView and onDestroyView, and toDirections builds the
 * arguments that the view model reads.
 */
package com.prirero.android.fragments.sync

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prirero.android.databinding.FragmentSyncBinding
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.fragments.sync.data.SyncEventType
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.copaa17.R
import common.ErrorDialogs
import core.NavRouting
import o.ActivationViewModel
import o.SplashScreenController

/**
 * Installs and activates the event of an activation code, then opens the event's home.
 */
class SyncFragment : CoreFragment() {

    /**
     * Null outside the view's lifetime, which is why the observer reaches the loading view through
     * safe calls.
     */
    private var binding: FragmentSyncBinding? = null

    /**
     * Gets the bundle that toDirections builds: the code, the person field and value, and the
     * login-screen flag.
     */
    private val viewModel: ActivationViewModel by viewModels { ActivationViewModel.Factory(arguments) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val syncBinding = FragmentSyncBinding.inflate(inflater, container, false)
        binding = syncBinding
        return syncBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SplashScreenController(this, view)
        viewModel.events.observe(viewLifecycleOwner) { syncEvent ->
            val event = syncEvent.getContentIfNotHandled() ?: return@observe
            // START_ACTIVATION, EVENT_LOADING and UNKNOWN fall to the else branch; the casts below
            // rely on each type matching its event class.
            when (event.type) {
                SyncEventType.EVENT_LOADING_COMPLETE -> showHome(event as LoadingCompleteSync)
                SyncEventType.ERROR -> showError(event as ErrorSync)
                else -> binding?.loadingView?.visibility = View.VISIBLE
            }
        }
    }

    private fun showHome(event: LoadingCompleteSync) {
        val navController = findNavController()
        NavRouting.navigateToHome(navController.navigatorProvider, navController.graph, event.navDocHome)
        val home = NavRouting.HomeNavArgs(event.navDocHome)
        // Popping up to nav_graph inclusively empties the back stack, so going back from home does
        // not return to this screen.
        navController.navigate(
            home.actionId,
            home.arguments,
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        )
    }

    private fun showError(event: ErrorSync) {
        // The dialog goes to the parent's fragment manager rather than this fragment's child
        // manager, so popping this screen below does not take it away.
        ErrorDialogs.show(parentFragmentManager, event.errorCode, event.message, null)
        val navController = findNavController()
        // With the activation pages cleared, the landing page takes their place.
        if (navController.previousBackStackEntry != null) {
            // Returns to the screen that started the activation.
            navController.popBackStack()
        } else {
            navController.navigate(
                R.id.to_fragment_landing,
                null,
                NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        /**
         * The directions to the install screen for an activation code. Screens opened from the
         * event list are not login screens; the extra person field and value of an event login
         * travel with the code.
         */
        @JvmStatic
        fun toDirections(
            activationCode: String,
            syncParams: SyncParams?,
            activationPlus: NodeInfo.ActivationPlus?
        ): NavDirections {
            // Opened from the event list gives false; without syncParams, the flag is true only
            // when activationPlus is given, so two nulls give false.
            val fromLoginScreen = syncParams?.let { !it.isOpenedFromTheEventList() } ?: (activationPlus != null)
            // With no activationPlus, both pax arguments are put in the bundle as null.
            val arguments = bundleOf(
                "activation_code_arg" to activationCode,
                "pax_field_label_arg" to activationPlus?.paxField,
                "pax_field_value_arg" to activationPlus?.paxValue,
                "open_from_login_screen" to fromLoginScreen
            )
            // An inline NavDirections for the to_fragment_sync action, carrying the bundle above.
            return object : NavDirections {
                override val actionId: Int = R.id.to_fragment_sync
                override val arguments: Bundle = arguments
            }
        }
    }
}
