/*
 * Drives the SSO activation page: start themes the view and shows any legal requirements and the
 * page texts, onPolicyChecked enables the button only while all requirements are accepted, and
 * onSubmit tracks the activation, stores the accepted requirement ids, then opens the SSO
 * endpoint. Each text uses the activation type's own key, else a fixed i18n key.
 */
package core

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty
import common.ActivationPagePresenter
import o.BrandingManager
import o.Injection

class SsoPresenter private constructor(private val view: SsoContract.View, brandingManager: BrandingManager) :
    ActivationPagePresenter(view, brandingManager), SsoContract.Presenter {

    /**
     * The public constructor passes the BrandingManager object; the private one takes any
     * BrandingManager.
     */
    constructor(view: SsoContract.View) : this(view, BrandingManager)

    /**
     * Looked up once, at construction, so start and onSubmit use the same activation type.
     */
    private val activationType: ActivationInfo.ActivationType =
        activationTypeAt(ActivationInfo.Type.Sso.id)

    override fun start() {
        applyTheme()
        // With legal requirements to accept, the button starts disabled; onPolicyChecked
        // enables it once allLegalRequirementsAccepted() is true.
        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
            view.disableButton()
        } else {
            view.enableButton()
        }
        view.displayTitleText(getI18n(activationType.title ?: "activation.sso_login_screen.title"))
        view.displayDescriptionText(getI18n(activationType.text ?: "activation.sso_login_screen.text"))
        view.displayButtonText(getI18n(activationType.activationButtonTitle ?: "activation.sso_login_screen.activation_button_title"))
    }

    override fun onPolicyChecked() {
        if (allLegalRequirementsAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onSubmit() {
        trackActivation(ActivationInfo.Type.Sso, LoginProperty.State.Ok, null)
        storeAcceptedLegalRequirementIds()
        view.openActivationUrl(activationType.endpoint)
    }
}
