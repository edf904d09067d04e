/*
 * Collects an email for account login and sends every change of it to the presenter. The presenter
 * then routes the user to the password screen or the account-creation screen, passing the email
 * along. The fragment also shows the policy checkboxes the presenter supplies, and a reopen-event
 * dialog that can restart sync with an activation code. The order of steps matters: the presenter
 * is built in onCreate, the views are bound before loadContent, the listeners are attached in
 * onStart, and the current email is pushed in onResume.
 */
package com.prirero.android.activation.accountlogin.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.dialogs.YesNoDialog
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.copaa17.R

import app.LoginPresenter
import app.LoginPresenterImpl
import app.LoginView
import o.ModelFactories

class ActivationAccountLoginFragment : ActivationPageFragment(), LoginView {

    private lateinit var presenter: LoginPresenter
    private lateinit var emailTextInput: TextInputLayout
    private lateinit var prireRoPolicyContainer: LinearLayout
    /**
     * Kept so that each onStart can detach the watcher it added before; unlike click listeners,
     * text watchers accumulate.
     */
    private var emailWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The account data model is a single instance, so all screens share one.
        presenter = LoginPresenterImpl(repository = ModelFactories.accountDataModel(), view = this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentLayout = inflater.inflate(R.layout.fragment_account_login_manual_activation, null)
        emailTextInput = fragmentLayout.findViewById(R.id.emailTextInput)
        prireRoPolicyContainer = fragmentLayout.findViewById(R.id.prireRoPolicyContainer)
        button = fragmentLayout.findViewById(R.id.button)
        progressBar = fragmentLayout.findViewById(R.id.progressBar)
        presenter.loadContent()
        return fragmentLayout
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Text restored into the field before onStart was set while no watcher was attached, so
        // the presenter is told the current value here.
        presenter.onEmailChanged(getEmailInputValue())
    }

    private fun initListeners() {
        // The click is dropped while the inherited isButtonEnabled flag is false, even though the
        // button itself still receives it.
        button.setOnClickListener { if (isButtonEnabled) presenter.onLoginClicked() }
        // Without this removal, each restart would add one more watcher and the presenter would
        // get every edit several times.
        emailWatcher?.let { emailTextInput.editText?.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // s is the whole current text, so typing "a" then "b" reports "a" and then "ab".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onEmailChanged(s.toString())
            }
        }
        emailWatcher = watcher
        emailTextInput.editText?.addTextChangedListener(watcher)
    }

    override fun getEmailInputValue(): String = emailTextInput.editText?.text.toString()

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
        // Reusing the hint as content description gives screen readers the same label.
        emailTextInput.editText?.contentDescription = emailInputHint
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    /**
     * Both destinations receive the email under the key "user_email".
     */
    override fun showExistingAccount(email: String) =
        showFragment(R.id.to_fragment_account_password, bundleOf("user_email" to email), true, false)

    override fun showNewAccount(email: String) =
        showFragment(R.id.to_fragment_account_create, bundleOf("user_email" to email), true, false)

    fun showReopenEventDialog(activationCode: String, title: String, message: String) {
        // Retrying restarts sync with the same code, while confirming hands the decision back to
        // the presenter.
        val onRetryClick = DialogInterface.OnClickListener { _, _ -> activateWithActivationCode(activationCode) }
        val onYesClick = DialogInterface.OnClickListener { _, _ -> presenter.onReopenEventConfirmed() }
        YesNoDialog().showSelf(childFragmentManager, title, message, onRetryClick, onYesClick)
    }

    /**
     * Opens the sync screen for this code, marked as neither opened from the event list nor an
     * invitation.
     */
    fun activateWithActivationCode(activationCode: String) =
        NavHostFragment.findNavController(this)
            .navigate(SyncFragment
                .toDirections(activationCode, SyncParams.openedFromEventList(false)
                    .isAnInvitation(false), null))

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        // Each call appends one more view; the container starts empty on every onCreateView
        // because the layout is inflated fresh.
        createPrireRoPolicyView(legalRequirements).apply { prireRoPolicyContainer.addView(this) }
    }

    override fun onPolicyCheckBoxClicked() = presenter.onPolicyChecked()
}
