package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

class SsoLoginPresenter private constructor(private val view: ActivationContract.View, brandingManager: BrandingManager) :
    BasePresenter(view, brandingManager), ActivationContract.Presenter {

    constructor(view: ActivationContract.View) : this(view, Injection.provideBrandingManager())

    private val activationType: ActivationInfo.ActivationType =
        findActivationType(ActivationInfo.Type.Sso.id)

    override fun onPresent() {
        refreshState()
        // With legal requirements to accept, the button starts disabled; onFormValidityChanged
        // enables it once isFormValid() is true.
        if (getLegalRequirements().isNotEmpty()) {
            view.addPrireRoPolicies(getLegalRequirements())
            view.disableButton()
        } else {
            view.enableButton()
        }
        // The activation type's text is preferred, with the translation key as fallback.
        view.displayTitleText(BrandingUtils.translateBranding(activationType.title, "activation.sso_login_screen.title"))
        view.displayDescriptionText(BrandingUtils.translateBranding(activationType.text, "activation.sso_login_screen.text"))
        view.displayButtonText(BrandingUtils.translateBranding(activationType.activationButtonTitle, "activation.sso_login_screen.activation_button_title"))
    }

    override fun onFormValidityChanged() {
        if (isFormValid()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onSubmit() {
        // This is tracked as Ok before the URL opens, because the outcome is not seen here.
        trackActivation(ActivationInfo.Type.Sso, LoginProperty.State.Ok, null)
        prepareActivation()
        view.openActivationUrl(activationType.endpoint)
    }
}
