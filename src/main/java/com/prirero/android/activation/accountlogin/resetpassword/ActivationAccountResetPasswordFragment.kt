/*
 * Shows the password-reset form within the activation flow and hands every decision to a presenter
 * built from the token argument. Edits reach the presenter through two text watchers, and the
 * presenter answers through the View methods: it sets hints and description text, reports whether
 * the confirmation matches, shows an error dialog or moves to the account login screen. The
 * presenter must exist before onCreateView runs, so onCreate builds it. The watchers are attached
 * in onStart and detached in onDestroyView, which also clears both fields.
 */
package com.prirero.android.activation.accountlogin.resetpassword

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.copaa17.R
import androidx.appcompat.app.AlertDialog
import common.ResetPasswordContract
import common.ResetPasswordPresenter

/**
 * Activation's implementation of reset password
 *
 * @link [ActivationPageFragment]
 */
class ActivationAccountResetPasswordFragment : ActivationPageFragment(), ResetPasswordContract.View {

    companion object {
        const val TOKEN_ARG = "token"
    }
    
    private lateinit var presenter: ResetPasswordContract.Presenter
    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var passwordDescriptionTextView: TextView
    private lateinit var passwordConfirmTextInput: TextInputLayout
    private lateinit var passwordConfirmDescriptionTextView: TextView
    
    /**
     * Passes the full current password text to the presenter on every keystroke.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged(s.toString())
        }
    }
    
    /**
     * Sends no text, so the presenter has to read the confirmation back through
     * getPasswordConfirmationInputValue.
     */
    private val confirmTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onPasswordConfirmChanged()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments bundle or the token key is missing, this falls back to an empty string,
        // so the presenter is still constructed.
        val token = arguments?.getString(TOKEN_ARG) ?: ""
        presenter = ResetPasswordPresenter(token, this@ActivationAccountResetPasswordFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means no layout params from the container are applied to
        // the root view.
        val view = inflater.inflate(R.layout.fragment_activation_account_reset_password, null)

        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        passwordDescriptionTextView = view.findViewById(R.id.passwordDescriptionTextView)
        passwordConfirmTextInput = view.findViewById(R.id.passwordConfirmTextInput)
        passwordConfirmDescriptionTextView = view.findViewById(R.id.passwordConfirmDescriptionTextView)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        // This runs only after every view field is bound, because the presenter may immediately
        // call display methods that touch these lateinit fields.
        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }
    
    /**
     * onStart runs each time the fragment returns to the foreground, so this can run more than
     * once for the same views.
     */
    private fun initListeners() {
        button.setOnClickListener { 
            // A click is ignored unless the inherited isButtonEnabled flag is set.
            if (isButtonEnabled) {
                presenter.onSubmit()
            }
        }
        // Removing each watcher before adding it keeps exactly one registration per field across
        // repeated onStart calls.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.addTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        passwordConfirmTextInput.editText?.addTextChangedListener(confirmTextWatcher)
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }
    
    override fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String) {
        passwordConfirmTextInput.hint = passwordConfirmationInputHint
    }

    override fun getPasswordInputValue() = passwordTextInput.editText?.text.toString()

    override fun getPasswordConfirmationInputValue() = passwordConfirmTextInput.editText?.text.toString()

    override fun displayPasswordConfirmMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.GREEN)
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordConfirmNotMatch(message: String) {
        // A mismatch shows a fixed grey, while a match shows green.
        passwordConfirmDescriptionTextView.setTextColor(Color.parseColor("#FF9B9B9B"))
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordDescription(description: String, colorCode: Int) {
        passwordDescriptionTextView.text = description
        // colorCode is a color resource id that is resolved through resources, not a raw ARGB
        // value.
        passwordDescriptionTextView.setTextColor(resources.getColor(colorCode))
    }

    override fun showAccountLoginFragment() {
        showFragment(
            R.id.to_fragment_account_login,
            null,
            false,
            true
        )
    }

    /**
     * The positive button has an empty handler, so pressing it only dismisses the dialog.
     */
    override fun showErrorDialog(title: String, message: String, positiveButtonLabel: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonLabel) { _, _ -> }
            .create()
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The watchers are removed before the fields are cleared, so the setText(null) calls below
        // do not send change callbacks to the presenter.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        passwordTextInput.editText?.setText(null)
        passwordConfirmTextInput.editText?.setText(null)
    }
}
