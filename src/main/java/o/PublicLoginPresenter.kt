/*
 * Drives the public-login activation page. start adds one input per configured form field, ordered
 * by FieldOrderComparator, and then sets the theme, policies and texts. Field and policy callbacks
 * re-run one check that enables or disables the continue button. onSubmit does nothing while a
 * required field is blank. Otherwise it sends each tagged view's value to the endpoint and
 * observes the LiveData result paired with those params. On success it activates with a code taken
 * from the response url or shows a confirmation. On error it logs, tracks the failure and shows an
 * error.
 */
package o

import android.os.Bundle
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import common.ActivationPagePresenter
import core.ActivationPublicLoginContract

class PublicLoginPresenter private constructor(@JvmField val view: ActivationPublicLoginContract.View, brandingManager: BrandingManager) : ActivationPagePresenter(view, brandingManager), ActivationPublicLoginContract.Presenter {

    /**
     * Passes the BrandingManager object itself as the branding manager.
     */
    constructor(view: ActivationPublicLoginContract.View) : this(view, BrandingManager)

    override fun start() {
        // toMap keeps the sorted order, and duplicate labels keep their last field. The fields
        // HashMap does not keep this order, but only this loop relies on it.
        val form = activationType.form.toList().sortedWith(FieldOrderComparator()).toMap()
        for ((label, field) in form) {
            // The label doubles as the view tag that getValueFromViewWithTag reads later.
            fields.put(label, field)

            // Select fields become spinners with the field's values. Every other type becomes a
            // text input of that type. A null values list, label or placeholder falls back to
            // empty.
            if(ActivationInfo.Field.FieldType.fromString(field.type) == ActivationInfo.Field.FieldType.Select) {
                view.addSpinnerInputField(label, field.values ?: emptyList(), field.label ?: "")
            } else {
                view.addTextInputField(ActivationInfo.Field.FieldType.fromString(field.type), label, field.label ?: "", field.placeholder ?: "")
            }
        }

        applyTheme()

        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
        }

        // The button stays disabled until input changes show that required fields are filled and
        // allLegalRequirementsAccepted() allows it.
        view.disableButton()
        // A null title or text falls back to the default i18n key.
        view.displayTitleText(getI18n(activationType.title ?: "activation.public_login_screen.title"))
        view.displayDescriptionText(getI18n(activationType.text ?: "activation.public_login_screen.text"))
        view.displayButtonText(getI18n("general.continue"))
    }

    /** Map of fields (tag, field) */
    private var fields = HashMap<String, ActivationInfo.Field>()
    /**
     * Resolved during construction, so it is ready before start runs.
     */
    private val activationType = activationTypeAt(ActivationInfo.Type.PublicLogin.id)

    /**
     * Built once on first use, so every submit observes with the same Observer instance.
     */
    private val resultHandler : Lazy<Observer<Pair<Map<String, String>, NetworkResult<*>>>> = lazy {
        Observer<Pair<Map<String, String>, NetworkResult<*>>> { (params, result) ->
            when(result){
                is NetworkResult.Success -> {
                    // The success payload must be a DsPublicLoginExtraResponse, or this cast
                    // throws ClassCastException.
                    val response = result.data as DsPublicLoginExtraResponse

                    trackActivation(ActivationInfo.Type.PublicLogin, LoginProperty.State.Ok, null)

                    // Takes the text after the last "?", e.g. "x/y?abc" gives "abc"; a url with no
                    // "?" gives an empty string.
                    val uuidFromUrl = if(response.url.isNotEmpty()) {
                        response.url.substringAfterLast("?", "")
                    } else {
                        ""
                    }

                    // A non-empty query activates directly. Otherwise a confirmation is built from
                    // i18n texts and the entered email.
                    if(uuidFromUrl.isNotEmpty()) {
                        launchActivateWithCode(uuidFromUrl)
                    } else {
                        // A missing email param gives an empty string.
                        val email = params.get("email") ?: ""
                        val bundle = Bundle().apply {
                            putString("title", getI18n("activation.public_login_screen.confirmation_title"))
                            putString("message", getI18n("activation.public_login_screen.confirmation_text"))
                            putString("user_email", email)
                            putString("button_text", getI18n("activation.public_login_screen.confirmation_open_email_button"))
                            putString("question_text", getI18n("activation.public_login_screen.confirmation_secondary_text"))
                            putString("resend_text", getI18n("activation.public_login_screen.confirmation_secondary_button_title"))
                            putBoolean("is_public_activation",true)
                            // The cast holds because onSubmit collects params into a HashMap,
                            // which makes them Serializable for the Bundle.
                            putSerializable("public_login_params", params as HashMap<*, *>)
                        }
                        view.showActivationSuccess(bundle)
                    }

                }
                is NetworkResult.Error -> {
                    Logger.logException(result.exception)
                    trackActivation(ActivationInfo.Type.PublicLogin, LoginProperty.State.Ko, null)
                    view.showActivationError()
                }
                is NetworkResult.Loading -> {
                    // Loading only logs and leaves the view unchanged.
                    Logger.logDebug("activating via public login...")
                }
            }
        }
    }

    override fun onSubmit() {
        if(areRequiredFieldsFilled(this)) {
            storeAcceptedLegalRequirementIds()

            // Each field label becomes a key mapped to its tagged view's current text. For
            // example, label "email" with input "x" gives ("email", "x").
            val params = fields.entries.associateTo(HashMap<String, String>()) { (label) ->
                label to view.getValueFromViewWithTag(label)
            }

            // With no endpoint nothing is sent, although the accepted legal ids were already
            // stored.
            activationType.endpoint?.let { ep ->
                val liveData = ModelFactories.activationDataModel().activateViaPublicLogin(ep, brandName(), params)
                val mapper = ResultPairMapper(params)
                // Maps each network result to a pair of the sent params and the result
                val mapped = liveData.map { result -> mapper(result) }
                // Observation is bound to the view's lifecycle. Each submit adds another
                // observation of a new LiveData.
                mapped.observe(view.getLifecycleOwner(), resultHandler.value)
            }
        }
    }

    companion object {
        /**
         * Returns false at the first non-optional field whose view value is blank, meaning empty
         * or whitespace only. Optional fields are never checked.
         */
        private fun areRequiredFieldsFilled(presenter: PublicLoginPresenter): Boolean {
            presenter.fields.forEach { (label, field) ->
                val value = presenter.view.getValueFromViewWithTag(label)

                if(!field.optional && value.isBlank()){
                    return false
                }
            }

            return true
        }
    }

    override fun onFieldChanged() {
        // Field edits and policy ticks both re-run the same enable check.
        updateButtonState()
    }

    private fun updateButtonState() {
        // Both the field check and allLegalRequirementsAccepted() must pass to enable the button.
        if(areRequiredFieldsFilled(this) && allLegalRequirementsAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onPolicyChecked() {
        // Ticking or unticking a policy can change allLegalRequirementsAccepted(), so the button
        // state is recomputed.
        updateButtonState()
    }
}
