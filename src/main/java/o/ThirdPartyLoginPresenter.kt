/*
 * Drives the third-party login activation screen, turning the configured activation form into
 * spinner or text inputs and gating the continue button on legal requirement acceptance. start()
 * fills the shared fields map, which submit() later reads, so start() must run first. On submit,
 * mandatory fields are validated and the values are posted to the configured endpoint. The
 * observed network result then toggles the button and progress bar, tracks the outcome, saves the
 * account and installs an event or shows the event list.
 */
package o

import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import common.ActivationPagePresenter
import common.ActivationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThirdPartyLoginPresenter private constructor(
    private val view: ThirdPartyLoginContract.View,
    private val repository: ActivationRepository,
    brandingManager: BrandingManager
) :
    ActivationPagePresenter(view, brandingManager), ThirdPartyLoginContract.Presenter {

    /**
     * Production entry point that wires in the shared ActivationRepository instance and the
     * BrandingManager object.
     */
    constructor(view: ThirdPartyLoginContract.View) : this(
        view,
        ActivationRepository.instance,
        BrandingManager
    )

    /**
     * Resolved once at construction from the ThirdPartyLogin id, and its form, texts and endpoint
     * drive both start() and submit().
     */
    private val activationType: ActivationInfo.ActivationType =
            activationTypeAt(ActivationInfo.Type.ThirdPartyLogin.id)

    /**
     * Keyed by field id, which is also the view tag, so it stays empty until start() runs.
     */
    private val fields = HashMap<String, ActivationInfo.Field>()

    override fun start() {
        // Entries are sorted with FieldOrderComparator, and toMap() keeps that order, so inputs
        // are added to the view in sorted order.
        activationType.form.toList()
            .sortedWith(FieldOrderComparator())
            .toMap()
            .forEach { (id, field) ->
                fields[id] = field
                // Select fields become spinners, using an empty list when values are null; every
                // other type becomes a text input.
                if (ActivationInfo.Field.FieldType.fromString(field.type) == ActivationInfo.Field.FieldType.Select) {
                    view.addSpinnerInputField(id, field.values ?: emptyList(), field.label ?: "")
                } else {
                    view.addTextInputField(
                        ActivationInfo.Field.FieldType.fromString(field.type),
                        id,
                        field.placeholder ?: ""
                    )
                }
            }
        applyTheme()
        // With requirements pending, the button starts disabled until onPolicyCheckBoxClicked
        // finds all of them accepted.
        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
            view.disableButton()
        } else {
            view.enableButton()
        }
        view.hideProgressBar()
        // Each text falls back to a fixed i18n key when the activation type leaves it null.
        view.displayTitleText(getI18n(activationType.title ?: "activation.tpl_login_screen.title"))
        view.displayDescriptionText(getI18n(activationType.text ?: "activation.tpl_login_screen.text"))
        view.displayButtonText(getI18n(activationType.continueLabel ?: "instantiation.continue_button_title"))
    }

    override fun onPolicyCheckBoxClicked() {
        // This is re-evaluated on every click, so unchecking a box disables the button again.
        if (allLegalRequirementsAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun submit() {
        // Validation stops at the first blank mandatory value, marks only that field and sends
        // nothing; optional fields may be blank.
        for ((tag, field) in fields) {
            val value = view.getValueFromViewWithTag(tag)
            if (!field.optional && value.isBlank()) {
                view.showErrorOnTextInputFieldWithTag(
                    tag,
                    getI18n("activation.mandatory_field_error")
                )
                return
            }
        }
        // Accepted requirement ids are stored once validation passes, before the request is made,
        // whatever its outcome.
        storeAcceptedLegalRequirementIds()
        val fieldMap = HashMap<String, String>()
        fields.keys.forEach { tag ->
            fieldMap[tag] = view.getValueFromViewWithTag(tag)
        }
        val endpoint = activationType.endpoint
        // With a null or empty endpoint, no request is made.
        if (!endpoint.isNullOrEmpty()) {
            // The result is observed with the view's lifecycle owner, and the Loading, Success and
            // Error states each update the button and progress bar.
            ModelFactories.activationDataModel().activateViaThirdPartyLogin(endpoint, brandName(), fieldMap).observe(view.getLifecycleOwner()) { networkResult ->
                when (networkResult) {
                    is NetworkResult.Success -> {
                        val result = networkResult.data
                        trackActivation(ActivationInfo.Type.ThirdPartyLogin, LoginProperty.State.Ok, null)
                        view.showButton()
                        view.hideProgressBar()
                        // An empty account name only tracks success and restores the UI, with no
                        // save and no navigation.
                        if (result.accountName.isNotEmpty()) {
                            // The account is saved on the repository's dispatcher; the navigation runs on the main thread.
                            Injection.scope.launch(Dispatchers.Main) {
                                val account = DBAccount(
                                    result.accountName,
                                    DBAccount.Type.ThirdPartyClient,
                                    App.instance.requireDeviceUdid(),
                                    endpoint,
                                    fieldMap
                                )
                                repository.saveAccount(account)
                                // handle redirects
                                val url = result.url ?: ""
                                if (url.isNotEmpty()) {
                                    // Only the text after the first '?' is passed on; without a
                                    // '?', substringAfter returns the whole URL.
                                    launchActivateWithCode(url.substringAfter("?"))
                                }
                                // if list response has only one event, activate it, avoid displaying singelton list
                                val invitations = result.invitations
                                // Exactly one invitation is installed directly by its actcode,
                                // while a null list or any other count shows the event list.
                                when {
                                    invitations != null && invitations.size == 1 -> {

                                        view.installEvent(result.invitations?.get(0)?.actcode!!)
                                    }
                                    else -> {
                                        view.showEventListFragment(result.accountName)
                                    }
                                }
                            }
                        }
                    }
                    is NetworkResult.Error -> {
                        Logger.error("thirdParty activation failed with: ${networkResult.exception}")
                        val httpCode = networkResult.httpCode
                        if (httpCode != null) {
                            // Unauthorized responses are tracked with their own error code
                            val errorCode = if (httpCode == 401) 1704 else 1703
                            trackActivation(
                                ActivationInfo.Type.ThirdPartyLogin,
                                LoginProperty.State.Ko,
                                errorCode
                            )
                            view.showBackEndErrorDialog(httpCode, null)
                        } else {
                            // Without an HTTP code the failure is tracked with no code and no
                            // dialog is shown.
                            trackActivation(ActivationInfo.Type.ThirdPartyLogin, LoginProperty.State.Ko, null)
                        }
                        view.showButton()
                        view.hideProgressBar()
                    }
                    is NetworkResult.Loading -> {
                        Logger.debug("loading thirdParty activation...")
                        // The button is hidden while loading, and both the success and error
                        // branches show it again.
                        view.hideButton()
                        view.showProgressBar()
                    }
                    else -> {}
                }
            }
        }
    }
}
