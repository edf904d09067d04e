/*
 * Builds a public activation form whose text fields, spinners and policy checkboxes are added on
 * demand by a PublicLoginPresenter, and passes user actions back to it. The presenter is made in
 * onCreate, and its start() runs in onCreateView once both containers are bound. Text edits,
 * policy checks and clicks on the enabled button each reach the presenter. getValueFromViewWithTag
 * reads entries back by the same id tag they were added with, and the error and success callbacks
 * show the outcome.
 */
package com.prirero.android.activation.publiclogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.copaa17.R
import core.ActivationPublicLoginContract
import common.ErrorDialogs
import common.FieldEditText
import o.PublicLoginPresenter

open class ActivationPublicLoginFragment : ActivationPageFragment(), ActivationPublicLoginContract.View {

    /**
     * Created in onCreate so that it exists before onCreateView calls start(); as a lateinit,
     * reading it earlier throws.
     */
    private lateinit var presenter: ActivationPublicLoginContract.Presenter

    private lateinit var formContainer: LinearLayout

    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = PublicLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_public_activation, null)
        formContainer = view.findViewById(R.id.formContainer)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        button = view.findViewById(R.id.button)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)

        // All containers and views are looked up before start(), because the add* methods below
        // write into formContainer and prireRoPolicyContainer.
        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()

        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks while the inherited isButtonEnabled is false are dropped, so the presenter
            // only gets submits that state allows.
            if (isButtonEnabled) {
                presenter.onSubmit()
            }
        }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(view)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyChecked()
    }

    override fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String) {
        val view = createTextInputFieldWithLabel(fieldType, id, label, placeholder)
        // The edit text is found by the same id tag that getValueFromViewWithTag later uses to
        // read its text.
        val editText = view.findViewWithTag<FieldEditText>(id)
        addTextInputListener(editText)
        formContainer.addView(view)
    }

    private fun addTextInputListener(editText: FieldEditText) {
        editText.addTextChangedListener(object : TextWatcher {
            // Runs on every change to the text, so the presenter is told about each keystroke,
            // paste or deletion.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onFieldChanged()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        val view = createSpinnerInputField(id, values, label)
        formContainer.addView(view)
    }

    override fun getValueFromViewWithTag(id: String): String {
        val view: View? = formContainer.findViewWithTag(id)
        // The tag leads to either a text field or a spinner; any other view, or no view with that
        // tag, gives an empty string.
        return when (view) {
            is FieldEditText -> {
                view.text.toString()
            }
            is Spinner -> {
                // The selected position indexes the values of the adapter stored under the same
                // id, and that value's identifier is returned, e.g. position 2 gives
                // values[2].identifier; a missing adapter gives an empty string.
                activationSpinnerDataAdapters[id]?.values?.get(view.selectedItemPosition)?.identifier ?: ""
            }
            else -> ""
        }
    }

    open fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String) {
        val textInputLayout = formContainer.findViewWithTag<TextInputLayout>(id)
        // Nothing happens when no view carries the tag, since the lookup is treated as nullable.
        textInputLayout?.let {
            it.isErrorEnabled = true
            it.error = errorMessage
        }
    }

    /**
     * Undoes showErrorOnTextInputFieldWithTag for the same id by turning the error state off and
     * blanking the message.
     */
    open fun clearErrorOnTextInputFieldWithId(id: String) {
        val textInputLayout = formContainer.findViewWithTag<TextInputLayout>(id)
        textInputLayout?.let {
            it.isErrorEnabled = false
            it.error = ""
        }
    }

    override fun showActivationError() {
        ErrorDialogs.show(childFragmentManager, 1601, "instantiation.activation_assistance", null)
    }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, true, false)
    }
}
