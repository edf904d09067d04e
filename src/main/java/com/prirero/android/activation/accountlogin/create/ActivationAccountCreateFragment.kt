/*
 * Screen where a user sets and confirms a password to create an account for the email passed in
 * its arguments. It is a passive view: the presenter built in onCreate receives every keystroke
 * from the two watchers plus button and policy events. The presenter calls back through the
 * contract methods to set hints, messages, colours, dialogs and the next page. Widgets bind in
 * onCreateView, listeners attach in onStart and detach in onDestroyView.
 */
package com.prirero.android.activation.accountlogin.create

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.copaa17.R
import common.AccountCreateContract
import common.AccountCreatePresenter
import androidx.appcompat.app.AlertDialog
import o.ModelFactories
import java.util.ArrayList

class ActivationAccountCreateFragment : ActivationPageFragment(), AccountCreateContract.View {

    /**
     * Assigned in onCreate, before onCreateView and both watchers use it; touching it earlier
     * throws because it is lateinit.
     */
    private lateinit var presenter: AccountCreateContract.Presenter

    /**
     * Widgets
     */
    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var passwordDescriptionTextView: TextView
    private lateinit var passwordConfirmTextInput: TextInputLayout
    private lateinit var passwordConfirmDescriptionTextView: TextView

    /**
     * Text Watcher
     */
    private val textWatcher = object : TextWatcher {
        // Sends the whole current text, not just the change, on every edit so the presenter can
        // re-evaluate the password from scratch.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no-op
        }

        override fun afterTextChanged(s: Editable?) {
            // no-op
        }
    }

    private val confirmTextWatcher = object : TextWatcher {
        // Same pattern for the confirmation field, kept as a separate watcher so each field can be
        // detached on its own.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onPasswordConfirmChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no-op
        }

        override fun afterTextChanged(s: Editable?) {
            // no-op
        }
    }

    /**
     * Component
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle or key gives an empty email rather than null.
        val email = arguments?.getString(USER_EMAIL_ARG) ?: ""
        presenter = AccountCreatePresenter(
            ModelFactories.accountDataModel(),
            email,
            this
        )
    }

    /**
     * Binds every widget first; presenter.onViewCreated runs last so any view callback it triggers
     * finds the fields already set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // read view
        val rootView = inflater.inflate(
            R.layout.fragment_account_login_creation,
            null
        )

        // read spot me policy container
        prireRoPolicyContainer = rootView.findViewById<LinearLayout>(R.id.prireRoPolicyContainer)

        // read password
        passwordTextInput = rootView.findViewById<TextInputLayout>(R.id.passwordTextInput)
        passwordDescriptionTextView = rootView.findViewById<TextView>(R.id.passwordDescriptionTextView)

        // read password confirm
        passwordConfirmTextInput = rootView.findViewById<TextInputLayout>(R.id.passwordConfirmTextInput)
        passwordConfirmDescriptionTextView = rootView.findViewById<TextView>(R.id.passwordConfirmDescriptionTextView)

        // read button
        button = rootView.findViewById<MaterialButton>(R.id.button)

        // read progress
        progressBar = rootView.findViewById<ProgressBar>(R.id.progressBar)

        // notify
        presenter.onViewCreated()

        return rootView
    }

    /**
     * Listeners attach here rather than in onCreateView, so they are rebound each time the
     * fragment starts again.
     */
    override fun onStart() {
        super.onStart()

        // initialize listeners
        initListeners()
    }

    private fun initListeners() {
        // Clicks while isButtonEnabled is false are dropped here and never reach the presenter.
        button.setOnClickListener {
            if (isButtonEnabled) {
                presenter.onButtonClicked()
            }
        }

        // Removing before adding keeps one watcher per field when onStart runs more than once;
        // otherwise each restart would add a duplicate and the presenter would get every edit
        // twice.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.addTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        passwordConfirmTextInput.editText?.addTextChangedListener(confirmTextWatcher)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        // generate view
        val container = createPrireRoPolicyView(legalRequirements)

        // Appends, so a second call adds a second policy block rather than replacing the first.
        prireRoPolicyContainer.addView(container)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyChecked()
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String) {
        passwordConfirmTextInput.hint = passwordConfirmationInputHint
    }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, true, false)
    }

    override fun getPasswordInputValue(): String {
        // The template turns the editable text into a plain String snapshot for the presenter.
        return "${passwordTextInput.editText?.text}"
    }

    override fun getPasswordConfirmationInputValue(): String {
        return "${passwordConfirmTextInput.editText?.text}"
    }

    /**
     * A match uses a fixed green, and the mismatch below uses a parsed ARGB literal; both are set
     * directly rather than through resources.
     */
    override fun displayPasswordConfirmMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.GREEN)
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordConfirmNotMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.parseColor("#FF9B9B9B"))
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordDescription(description: String, colorCode: Int) {
        passwordDescriptionTextView.text = description
        // colorCode is a colour resource id resolved through resources, not a raw colour int like
        // the ones above.
        passwordDescriptionTextView.setTextColor(
            resources.getColor(
                colorCode
            )
        )
    }

    /**
     * The positive button has no action of its own; the dialog's default dismissal closes it.
     */
    override fun showErrorDialog(title: String, message: String, labelPositiveButton: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(labelPositiveButton) { _, _ ->
                // no-op
            }.create().show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Watchers come off before the fields are cleared, so setting the text to null does not
        // fire onPasswordChanged or onPasswordConfirmChanged.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)

        // clean
        passwordConfirmTextInput.editText?.text = null
        passwordTextInput.editText?.text = null
    }

    companion object {
        /**
         * Argument key read in onCreate for the email the account is created with.
         */
        const val USER_EMAIL_ARG = "user_email"
    }
}
