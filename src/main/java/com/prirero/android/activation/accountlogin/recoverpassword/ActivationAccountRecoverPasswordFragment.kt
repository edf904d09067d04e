/*
 * Runs the password-recovery step, where the user confirms an email address. The email from the
 * arguments and the app scheme are used to build the presenter, and `onViewCreated` then lets the
 * presenter fill in the title, description, hint and field. Each edit sends the current text to
 * the presenter. A submit goes through `isButtonEnabled`, and on success the page moves on using a
 * bundle that the presenter supplies. A new email watcher is created on each `onStart`, and the
 * previous one is removed first.
 */
package com.prirero.android.activation.accountlogin.recoverpassword

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.copaa17.R

import app.RecoverPasswordPresenter
import app.RecoverPasswordPresenterImpl
import o.AppConfig

internal class ActivationAccountRecoverPasswordFragment :
    ActivationPageFragment(),
    RecoverPasswordPresenter.RecoverPasswordView {

    private lateinit var emailTextInput: TextInputLayout
    private lateinit var presenter: RecoverPasswordPresenter.Presenter
    /**
     * Holds the watcher attached most recently, or null before the first `onStart`, so that it can
     * be detached.
     */
    private var emailWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument becomes an empty string.
        val email: String = arguments?.getString(USER_EMAIL_ARG).orEmpty()
        // Email comes first and the app scheme second here, the reverse of the password presenter's
        // order.
        presenter = RecoverPasswordPresenterImpl(
            email,
            AppConfig.instance.scheme(),
            this
        )
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentRootView = inflater.inflate(R.layout.fragment_activation_account_recover_password, null)

        titleTextView = fragmentRootView.findViewById(R.id.titleTextView)
        descriptionTextView = fragmentRootView.findViewById(R.id.descriptionTextView)
        emailTextInput = fragmentRootView.findViewById(R.id.emailTextInput)
        button = fragmentRootView.findViewById(R.id.button)
        progressBar = fragmentRootView.findViewById(R.id.progressBar)

        // The watcher is attached only in `onStart`. If the presenter fills the field through
        // `setEmailInputValue` here, that does not call `onEmailChanged`.
        presenter.onViewCreated()

        return fragmentRootView
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) {
                presenter.onSubmit()
            }
        }
        // Detaching the previous watcher before making a new one means repeated starts leave only
        // one watcher calling the presenter.
        emailWatcher?.let { emailTextInput.editText?.removeTextChangedListener(it) }
        emailWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Unlike the password page, this passes the text itself, so the presenter gets the
                // value on every change.
                presenter.onEmailChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        }
        emailTextInput.editText?.addTextChangedListener(emailWatcher)
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
    }

    override fun getEmailInputValue(): String {
        return emailTextInput.editText?.text.toString()
    }

    override fun setEmailInputValue(email: String) {
        emailTextInput.editText?.setText(email)
    }

    override fun showRecoverSuccess(bundle: Bundle) {
        // The bundle is passed along unchanged, so the presenter decides what the success page
        // receives.
        showFragment(
            R.id.to_fragment_email_success,
            bundle,
            true,
            false
        )
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    companion object {

        /**
         * This has the same value as the password page's key, so the email it sends with the
         * navigation is read back here.
         */
        const val USER_EMAIL_ARG = "user_email"
    }
}
