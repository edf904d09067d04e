/*
 * Runs an event-login activation page as a passive view. A presenter, created in onCreate, drives
 * it. The fragment binds its views and forwards login clicks, policy-checkbox clicks and every
 * change to the email or password text to the presenter. The presenter calls back to set hints,
 * add policy views, read the input values and pick a route: either straight to sync, or through a
 * reopen-event yes/no dialog first. onCreate must run before onCreateView, since onCreateView
 * calls the presenter.
 */
package com.prirero.android.activation.eventlogin

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.dialogs.YesNoDialog
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.copaa17.R
import java.util.ArrayList
import o.ConnectivityChangedReceiver
import shared.EventLoginContract
import shared.EventLoginPresenter

class ActivationEventLoginFragment : ActivationPageFragment(), EventLoginContract.View {

    private lateinit var emailTextInput: TextInputLayout
    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var presenter: EventLoginContract.Presenter
    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than in onCreateView, so it already exists when onCreateView calls
        // onViewCreated.
        presenter = EventLoginPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_activation_event_login, null)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        // These four fields are not declared in this class; they are assigned to members inherited
        // from ActivationPageFragment.
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        emailTextInput = view.findViewById(R.id.emailTextInput)
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        // Called only after every view field is bound, because the presenter may call back at once
        // into methods that touch those lateinit fields.
        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached on every start, not once, so initListeners must tolerate repeated
        // calls.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // isButtonEnabled, inherited from the base page, gates clicks so a click while it is
            // false reaches no presenter.
            if (isButtonEnabled) presenter.onLoginClicked()
        }
        // Removing before adding keeps one watcher per field across repeated onStart calls.
        // Otherwise each keystroke would reach the presenter twice.
        emailTextInput.editText?.removeTextChangedListener(emailTextWatcher)
        emailTextInput.editText?.addTextChangedListener(emailTextWatcher)
        passwordTextInput.editText?.removeTextChangedListener(passwordTextWatcher)
        passwordTextInput.editText?.addTextChangedListener(passwordTextWatcher)
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val prireRoPolicyView = createPrireRoPolicyView(legalRequirements)

        prireRoPolicyContainer.addView(prireRoPolicyView)
    }

    override fun getEmailInputValue(): String {
        // If the layout has no inner EditText, the safe call yields null and toString returns the
        // text "null".
        return emailTextInput.editText?.text.toString()
    }

    override fun getPasswordInputValue(): String {
        return passwordTextInput.editText?.text.toString()
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyCheckBoxClicked()
    }

    override fun activateWithActivationPlus(
        activationCode: String,
        activationPlus: NodeInfo.ActivationPlus
    ) {
        // Offline, the no-internet dialog is shown and navigation is skipped; online, the app goes
        // straight to sync.
        if (!internetDialogIsShown(parentFragmentManager)) {
            // Popping up to nav_graph inclusively empties the back stack, so Back cannot return to
            // the activation pages.
            findNavController().navigate(
                SyncFragment.toDirections(activationCode, null, activationPlus),
                NavOptions.Builder()
                    .setPopUpTo(R.id.nav_graph, true)
                    .build()
            )
        }
    }

    /**
     * Yields true only when the network is unavailable and a manager is given; showing the dialog
     * is a side effect of the check.
     */
    private fun internetDialogIsShown(fragmentManager: FragmentManager?) =
        if (!ConnectivityChangedReceiver.isNetworkAvailable()) {
            fragmentManager?.let {
                NoInternetDialog().show(it, "no_internet_dialog")
                true
            } ?: false
        } else false

    override fun showReopenEventDialog(
        activationCode: String,
        title: String,
        message: String
    ) {
        // Confirming opens sync with flags that mark it as not from the event list and not an
        // invitation. There is no activationPlus, and the back stack is kept.
        val confirmOnClickListener = DialogInterface.OnClickListener { _, _ ->
            val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)
            findNavController().navigate(
                SyncFragment.toDirections(activationCode, syncParams, null)
            )
        }

        val cancelOnClickListener = DialogInterface.OnClickListener { _, _ ->
            presenter.onReopenEventCancelled()
        }

        // childFragmentManager ties the dialog to this fragment's lifecycle.
        YesNoDialog().showSelf(
            childFragmentManager,
            title,
            message,
            confirmOnClickListener,
            cancelOnClickListener
        )
    }

    private val emailTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}
        // Only onTextChanged is used; it passes the field's full current text to the presenter,
        // not just the changed span.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onEmailChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }
    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Watchers are removed before the text is cleared, so setText(null) does not send empty
        // values to the presenter.
        emailTextInput.editText?.removeTextChangedListener(emailTextWatcher)
        passwordTextInput.editText?.removeTextChangedListener(passwordTextWatcher)
        emailTextInput.editText?.setText(null)
        passwordTextInput.editText?.setText(null)
    }

}
