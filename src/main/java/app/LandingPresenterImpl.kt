/*
 * Fills the account-login landing screen with texts from the AccountLogin activation type, falling
 * back to a fixed i18n key wherever the type leaves a text null, and then enables the button. The
 * login button opens the email step with a Bundle that marks an account activation. The manual
 * link opens the account-login step.
 */
package app

import android.os.Bundle
import com.prirero.android.models.ActivationInfo
import common.ActivationPagePresenter
import o.BrandingManager
import o.Injection

class LandingPresenterImpl private constructor(
    private val view: LandingView,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), LandingPresenter {

    /**
     * The public constructor takes the app's BrandingManager.
     */
    constructor(view: LandingView) : this(view, BrandingManager)

    /**
     * Looked up once, when the presenter is constructed, and reused for every text.
     */
    private val activationType = activationTypeAt(ActivationInfo.Type.AccountLogin.id)

    override fun loadContent() {
        view.displayTitleText(getI18n(activationType.title ?: "activation.account_login_screen.title"))
        view.displayDescriptionText(getI18n(activationType.emailDescription ?: "activation.account_login_screen.email_description"))
        view.displayButtonText(getI18n(activationType.magicLinkTitle ?: "activation.account_login_screen.magic_link_title"))
        view.displayLoginManuallyText(getI18n(activationType.manualLogin ?: "activation.account_login_screen.manual_login"))
        view.enableButton()
    }

    override fun onLoginClicked() {
        val arguments = Bundle()
        arguments.putBoolean("is_account_activation", true)
        arguments.putString("email_hint", getI18n(activationType.emailPlaceholder ?: "activation.account_login_screen.email_placeholder"))
        // Unlike the hint, this description always uses the fixed key and ignores the activation
        // type.
        arguments.putString("email_description", getI18n("activation.account_login_screen.magic_link_hint"))
        view.showActivationEmailFragment(arguments)
    }

    override fun onLoginManuallyClicked() {
        view.showActivationAccountLoginFragment()
    }
}
