/*
 * Runs the password step of account sign-in during activation. The email comes in through the
 * fragment arguments and, together with the app scheme, is used to build the presenter. Taps on
 * the button, edits to the password and taps on the forgot-password link all go to the presenter.
 * The presenter calls back through the view methods here to set the hint, the error, the link text
 * and its visibility, and to move on to password recovery. The presenter must exist before
 * `onCreateView` runs, listeners are attached in `onStart`, and `onDestroyView` removes them and
 * clears the field.
 */
package com.prirero.android.activation.accountlogin.password

import android.annotation.SuppressLint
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

import androidx.core.os.bundleOf
import app.PasswordPresenter
import app.PasswordPresenterImpl
import o.AppConfig

internal class ActivationAccountPasswordFragment :
    ActivationPageFragment(),
    PasswordPresenter.PasswordView {

    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var forgotPasswordTextView: TextView
    private lateinit var presenter: PasswordPresenter.Presenter

    private lateinit var email: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument becomes an empty string, so the presenter always receives a non-null
        // email.
        email = arguments?.getString(USER_EMAIL_ARG).orEmpty()
        val appSchemeId = AppConfig.instance.scheme()
        presenter = PasswordPresenterImpl(appSchemeId, email, this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentRootView = inflater.inflate(R.layout.fragment_activation_account_password, null)

        passwordTextInput = fragmentRootView.findViewById(R.id.passwordTextInput)
        forgotPasswordTextView = fragmentRootView.findViewById(R.id.forgotPasswordTextView)
        // `button` and `progressBar` are not declared in this class; they are assigned here for
        // the superclass to use.
        button = fragmentRootView.findViewById(R.id.button)
        progressBar = fragmentRootView.findViewById(R.id.progressBar)

        // This runs after every view is bound, so the presenter's callbacks here can safely reach
        // `passwordTextInput` and `forgotPasswordTextView`.
        presenter.onViewCreated()

        return fragmentRootView
    }

    override fun onStart() {
        super.onStart()
        // `onStart` can run many times for one view, which is why `initListeners` must not add a
        // second watcher.
        initListeners()
        requestFocus()
    }

    private fun requestFocus() {
        passwordTextInput.requestFocus()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // `isButtonEnabled` comes from the base page and stops submits while the page has the
            // button turned off.
            if (isButtonEnabled) {
                presenter.onSubmit()
            }
        }

        // Removing the watcher before adding it keeps exactly one copy attached after a stop and
        // start. Without this, each keystroke would reach the presenter twice.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.addTextChangedListener(textWatcher)

        forgotPasswordTextView.setOnClickListener {
            presenter.onForgotPasswordClicked()
        }
    }

    override fun getPasswordInputValue(): String {
        return passwordTextInput.editText?.text.toString()
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.apply {
            hint = passwordInputHint
            // The content description is set to the hint so that the edit field is announced with
            // the same label.
            editText?.contentDescription = passwordInputHint
        }
    }

    override fun displayForgotPasswordText(forgotPasswordText: String) {
        forgotPasswordTextView.text = forgotPasswordText
    }

    override fun showErrorOnPasswordInputField(errorMessage: String) {
        passwordTextInput.isErrorEnabled = true
        passwordTextInput.error = errorMessage
    }

    override fun hideForgotPasswordText() {
        forgotPasswordTextView.visibility = View.GONE
    }

    override fun showForgotPasswordText() {
        forgotPasswordTextView.visibility = View.VISIBLE
    }

    /**
     * There is one watcher instance per fragment, so the same object can be removed in
     * `initListeners` and in `onDestroyView`.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The changed text is not passed on. The presenter reads it back through
            // `getPasswordInputValue` when it needs it.
            presenter.onPasswordChanged()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(editable: Editable) {}
    }

    override fun showRecoverPasswordFragment(email: String) {
        showFragment(
            R.id.to_fragment_password_recover,
            bundleOf(USER_EMAIL_ARG to email),
            true,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        // The field is cleared only after the watcher is removed, so clearing it does not call
        // `onPasswordChanged`.
        passwordTextInput.editText?.setText(null)
        forgotPasswordTextView.setOnClickListener(null)
    }

    companion object {

        const val USER_EMAIL_ARG = "user_email"
    }
}
