/*
 * Drives the email activation form screen. The presenter is built in onCreate from the fragment
 * arguments and started once the views are bound, and it adds text and spinner fields to the form
 * container through the View callbacks. Each text field reports every edit to the presenter. The
 * button forwards a submit only while the inherited enabled flag is set. Field values are read
 * back by tag, and success navigates to the success screen.
 */
package com.prirero.android.activation.emaillogin.form

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner

import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.models.ActivationInfo
import com.prirero.copaa17.R

import o.EmailFormContract
import o.EmailFormPresenter
import common.FieldEditText

class ActivationEmailFormFragment : ActivationPageFragment(), EmailFormContract.View {

    private lateinit var presenter: EmailFormContract.Presenter
    private lateinit var formContainer: LinearLayout

    companion object {
        const val EMAIL_USER_ARG = "email_user_arg"
        const val EMAIL_ACTIVATION_RESPONSE_ARG = "email_activation_response_arg"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it exists before onCreateView calls start on it; it receives the
        // arguments bundle, which may be null.
        presenter = EmailFormPresenter(arguments, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_email_form_activation, null)
        formContainer = view.findViewById(R.id.formContainer)
        button = view.findViewById(R.id.button)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        // Called only after the container and text views are bound, so fields the presenter adds
        // during start have somewhere to go.
        presenter.start()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, but setOnClickListener replaces the earlier listener, so repeated
        // starts leave a single handler.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) presenter.submit()
        }
    }

    override fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String) {
        val view = createTextInputFieldWithLabel(fieldType, id, label, placeholder)
        // The created view is expected to hold a FieldEditText tagged with the field id, which is
        // the same tag getValueFromViewWithTag later uses to read it.
        addTextInputListener(view.findViewWithTag(id))
        formContainer.addView(view)
    }

    private fun addTextInputListener(editText: FieldEditText) {
        // The watcher passes no text, only a change signal, and it fires for every keystroke in
        // any added text field.
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                presenter.onInputChanged()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Do nothing
            }

            override fun afterTextChanged(editable: Editable) {
                // Do nothing
            }
        })
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        val view = createSpinnerInputField(id, values, label)
        formContainer.addView(view)
    }

    /**
     * Returns the text of a FieldEditText, or the selected item's identifier for a Spinner.
     * Returns "" when no view has this tag, the spinner has no adapter for this id, the selected
     * value is null, or its identifier is null.
     */
    override fun getValueFromViewWithTag(id: String): String {
        when (val view: View? = formContainer.findViewWithTag(id)) {
            is FieldEditText -> return view.text.toString()
            is Spinner -> {
                // Spinner values come from the adapter registered under the same id as the view
                // tag, and the selected position indexes that adapter's values. For example,
                // position 2 holding a value with identifier "b" returns "b".
                activationSpinnerDataAdapters[id]
                        ?.let {
                            it.values[view.selectedItemPosition]
                                    ?.let {
                                        it.identifier?.let {
                                            // This is a non-local return out of the nested lets; a
                                            // null anywhere along the chain falls through to the
                                            // empty string below.
                                            return it
                                        }
                                    }
                        }
            }
        }

        return ""
    }

    override fun showActivationSuccess(bundle: Bundle) {
        // addToBackStack = true keeps this form on the back stack beneath the success screen.
        showFragment(R.id.to_fragment_email_success, bundle, addToBackStack = true, clearBackStack = false)
    }
}
