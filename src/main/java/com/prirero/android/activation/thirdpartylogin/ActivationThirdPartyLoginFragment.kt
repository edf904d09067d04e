/*
 * Runs an activation page whose form fields and policy section the presenter builds at runtime.
 * The presenter is created in onCreate and started only after onCreateView has bound the
 * containers and base-class views, so its View callbacks can add fields at once. Text and spinner
 * fields are tagged with their id inside formContainer, and that tag is later used to read values
 * and to set or clear errors. A continue tap reaches presenter.submit only while isButtonEnabled
 * is true. The presenter then reports a back-end error as a dialog or passes an activation code
 * that opens the sync screen.
 */
package com.prirero.android.activation.thirdpartylogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.copaa17.R
import common.ErrorDialogs
import o.ThirdPartyLoginContract
import o.ThirdPartyLoginPresenter

class ActivationThirdPartyLoginFragment : ActivationPageFragment(), ThirdPartyLoginContract.View {
    private lateinit var presenter: ThirdPartyLoginContract.Presenter
    private lateinit var formContainer: LinearLayout
    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ThirdPartyLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_third_party_login_activation, null)
        formContainer = view.findViewById(R.id.formContainer)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        button = view.findViewById(R.id.continueButton)
        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        progressBar = view.findViewById(R.id.progressBar)
        // Called last so that fields or policies the presenter adds during start find
        // formContainer, prireRoPolicyContainer and the button already assigned.
        presenter.start()
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart can run again for the same view, and setOnClickListener replaces the earlier
        // listener, so repeated calls leave one handler.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Taps while the button is marked disabled are ignored here rather than by disabling
            // the view.
            if (isButtonEnabled) {
                presenter.submit()
            }
        }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val prireRoPolicyView: View = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(prireRoPolicyView)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyCheckBoxClicked()
    }

    override fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String) {
        val textInputLayout: TextInputLayout? = createTextInputField(fieldType, id, placeholder)
        // The field is looked up by its tag as a TextInputLayout; the tag is set on its edit text too.
        textInputLayout?.tag = id
        formContainer.addView(textInputLayout)
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        val linearLayout = createSpinnerInputField(id, values, label)
        formContainer.addView(linearLayout)
    }

    override fun getValueFromViewWithTag(id: String): String {
        // Values are read back by tag, so each id must be unique within formContainer. A tag with
        // no view, or one on another view type, yields an empty string.
        return when (val view = formContainer.findViewWithTag<View>(id)) {
            is TextInputLayout -> view.editText?.text.toString()
            is Spinner -> {
                val spinnerData = activationSpinnerDataAdapters[id]
                // The spinner's selected position indexes the values stored for this id. For
                // example, position 2 returns the identifier of the third value, and an id with no
                // stored entry returns an empty string.
                spinnerData?.values?.get(view.selectedItemPosition)?.identifier.orEmpty()
            }
            else -> ""
        }
    }

    override fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String) {
        val textInputLayout: TextInputLayout? = formContainer.findViewWithTag(id)
        textInputLayout?.apply {
            // Error display is switched on before the message is set, and
            // clearErrorOnTextInputFieldWithId reverses both steps.
            isErrorEnabled = true
            error = errorMessage
        }
    }

    fun clearErrorOnTextInputFieldWithId(id: String) {
        val textInputLayout: TextInputLayout? = formContainer.findViewWithTag(id)
        textInputLayout?.apply {
            isErrorEnabled = false
            error = ""
        }
    }

    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        // Only 401 gets the unauthorized dialog with code 1704. Every other code, including other
        // 4xx values, shows the activation assistance dialog with 1601.
        if (errorCode == 401) {
            ErrorDialogs.show(childFragmentManager, 1704,
                "account.tpl.unauthorized", null)
        } else {
            ErrorDialogs.show(childFragmentManager, 1601,
                "instantiation.activation_assistance", null)
        }
    }

    override fun installEvent(activationCode: String) {
        val syncParams: SyncParams = SyncParams.isAnInvitation(true).openedFromEventList(true)
        findNavController().navigate(SyncFragment.toDirections(activationCode, syncParams, null), navOptions {
            // Removing the whole nav_graph, itself included, from the back stack means Back from
            // the sync screen does not return to the activation pages.
            popUpTo(R.id.nav_graph) { inclusive = true }
        })
    }
}
