package o

import android.os.Bundle
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty

class PublicLoginPresenter private constructor(@JvmField val view: PublicLoginContract.View, brandingManager: BrandingManager) : BaseActivationPresenter(view, brandingManager), PublicLoginContract.Presenter {

    constructor(view: PublicLoginContract.View) : this(view, Injection.provideBrandingManager())

    override fun start() {
        // Views are added in comparator order because toMap keeps pair order; fields itself is a
        // HashMap and does not keep it.
        val form = activationType.form.toList().sortedWith(FieldOrderComparator()).toMap()
        for ((label, field) in form) {
            fields.put(label, field)

            if(ActivationInfo.Field.FieldType.fromString(field.type) == ActivationInfo.Field.FieldType.Select) {
                view.addSpinnerInputField(label, field.values, field.label)
            } else {
                view.addTextInputField(ActivationInfo.Field.FieldType.fromString(field.type), label, field.label, field.placeholder)
            }
        }

        loadPolicies()

        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
        }

        // The button stays disabled until input changes show that required fields are filled and
        // canSubmit() allows it.
        view.disableButton()
        view.displayTitleText(localize(activationType.title ?: "activation.public_login_screen.title"))
        view.displayDescriptionText(localize(activationType.text ?: "activation.public_login_screen.text"))
        view.displayButtonText(localize("general.continue"))
    }

    /** Map of fields (tag, field) */
    private var fields = HashMap<String, ActivationInfo.Field>()
    private val activationType = findActivationType(ActivationInfo.Type.PublicLogin.id)

    /**
     * Lazy, so one observer instance is created on first submit and reused by later submits.
     */
    private val resultHandler : Lazy<ValueObserver<Pair<Map<String, String>, NetworkResult<*>>>> = lazy {
        ValueObserver<Pair<Map<String, String>, NetworkResult<*>>> { (params, result) ->
            when(result){
                is NetworkResult.Success -> {
                    val response = result.data as DsPublicLoginExtraResponse

                    logEvent(ActivationInfo.Type.PublicLogin, LoginProperty.State.Ok, null)

                    // Takes the text after the last "?", e.g. "x/y?abc" gives "abc"; a url with no
                    // "?" is returned whole.
                    val uuidFromUrl = if(response.url.isNotEmpty()) {
                        response.url.substringAfterLast("?")
                    } else {
                        ""
                    }

                    // A non-empty query goes to the redirect handler; otherwise the email
                    // confirmation screen is shown.
                    if(uuidFromUrl.isNotEmpty()) {
                        handleRedirectQuery(uuidFromUrl)
                    } else {
                        val email = params.get("email") ?: ""
                        val bundle = Bundle().apply {
                            putString("title", translate("activation.public_login_screen.confirmation_title"))
                            putString("message", translate("activation.public_login_screen.confirmation_text"))
                            putString("user_email", email)
                            putString("button_text", translate("activation.public_login_screen.confirmation_open_email_button"))
                            putString("question_text", translate("activation.public_login_screen.confirmation_secondary_text"))
                            putString("resend_text", translate("activation.public_login_screen.confirmation_secondary_button_title"))
                            putBoolean("is_public_activation",true)
                            // The cast holds because write builds params with
                            // associateTo(HashMap).
                            putSerializable("public_login_params", params as HashMap<*, *>)
                        }
                        view.showActivationSuccess(bundle)
                    }

                }
                is NetworkResult.Error -> {
                    Logger.logException(result.exception)
                    logEvent(ActivationInfo.Type.PublicLogin, LoginProperty.State.Ko, null)
                    view.showActivationError()
                }
                is NetworkResult.Loading -> {
                    Logger.logDebug("activating via public login...")
                }
            }
        }
    }

    override fun write() {
        if(areRequiredFieldsFilled(this)) {
            cancel()

            // Collects the current value of every field, optional ones included, keyed by tag.
            val params = fields.entries.associateTo(HashMap<String, String>()) { (label) ->
                label to view.getValueFromViewWithTag(label)
            }

            // No request is made when the activation type has no endpoint.
            activationType.endpoint?.let { ep ->
                val eventId = eventId()
                val liveData = ApiProvider.read().activateViaPublicLogin(ep, eventId, params)
                val mapper = ResultPairMapper(params)
                // Maps each network result to a pair of the sent params and the result
                val mapped = MappedLiveData<Pair<Map<String, String>, NetworkResult<*>>>()
                mapped.write(liveData, MappingObserver(mapped, ValueMapper<NetworkResult<*>, Pair<Map<String, String>, NetworkResult<*>>> { result -> mapper(result) }))
                // Results are delivered according to the view's lifecycle owner.
                mapped.observe(view.lifecycleOwner, resultHandler.value)
            }
        }
    }

    companion object {
        /**
         * Only non-optional fields must be non-blank, and whitespace-only counts as blank. With no
         * fields this returns true.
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

    override fun onInputChanged() {
        updateButtonState()
    }

    private fun updateButtonState() {
        // Both the field check and canSubmit() must pass to enable the button.
        if(areRequiredFieldsFilled(this) && canSubmit()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onSelectionChanged() {
        updateButtonState()
    }
}
