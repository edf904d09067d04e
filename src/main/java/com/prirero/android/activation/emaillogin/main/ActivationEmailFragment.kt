/*
 * Runs the email entry step of activation. The presenter is built from the fragment arguments and
 * started after the views are bound, and it fills in the policy views, input hint and description.
 * Every edit to the email field is sent to the presenter as full text, and policy checkbox clicks
 * trigger an input recheck. Submit is forwarded only while the inherited enabled flag is set. The
 * presenter can navigate to either the form screen or the success screen, and both are pushed onto
 * the back stack.
 */
package com.prirero.android.activation.emaillogin.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.copaa17.R

import java.util.ArrayList

import o.EmailContract
import o.EmailPresenter

class ActivationEmailFragment : ActivationPageFragment(), EmailContract.View {

    private lateinit var presenter: EmailContract.Presenter
    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var emailTextInput: TextInputLayout

    private lateinit var emailInputDescriptionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = EmailPresenter(arguments, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_email_activation, null)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        emailTextInput = view.findViewById(R.id.emailTextInput)
        emailInputDescriptionTextView = view.findViewById(R.id.emailInputDescription)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)
        // Started last so the container, input layout and progress bar it may update are already
        // bound.
        presenter.start()
        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) presenter.submit()
        }
        // Removing first keeps exactly one watcher attached when onStart runs again on the same
        // view, since added TextWatchers accumulate.
        emailTextInput.editText?.removeTextChangedListener(listener)
        emailTextInput.editText?.addTextChangedListener(listener)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        // Each call appends another view, and nothing here clears the container.
        prireRoPolicyContainer.addView(view)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onInputChanged()
    }

    override fun getEmailInputValue(): String {
        return emailTextInput.editText?.text.toString()
    }

    override fun showErrorOnTextInputField(errorMessage: String) {
        emailTextInput.apply {
            // The error stays shown after this call; nothing in this fragment turns it off again.
            isErrorEnabled = true
            error = errorMessage
        }
    }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, addToBackStack = true, clearBackStack = false)
    }

    override fun showActivationForm(bundle: Bundle) {
        // addToBackStack = true lets back return to the email entry screen.
        showFragment(R.id.to_fragment_email_form, bundle, addToBackStack = true, clearBackStack = false)
    }

    override fun displayEmailInputHint(emailInputHint: String?) {
        emailTextInput.hint = emailInputHint
        // The hint also serves as the accessibility description, so a null hint clears both.
        emailTextInput.editText?.contentDescription = emailInputHint
    }

    override fun displayEmailInputDescription(emailInputDescription: String?) {
        emailInputDescriptionTextView.text = emailInputDescription
    }

    /**
     * Initialized at construction, before any lifecycle call, so initListeners can use it even
     * though it is declared further down.
     */
    private val listener: TextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // Forwards the whole current text on each change, not just the edited span.
            presenter.onEmailChanged(charSequence.toString())
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // Do nothing
        }

        override fun afterTextChanged(editable: Editable) {
            // Do nothing
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the watcher so the destroyed view's edit text no longer calls into the
        // presenter.
        emailTextInput.editText?.removeTextChangedListener(listener)
    }
}
