package o

import android.os.Bundle
import com.prirero.android.models.ActivationInfo

class AccountLoginPresenter private constructor(
    private val view: AccountLoginContract.View,
    brandingManager: BrandingManager
) : BaseActivationPresenter(view as BaseActivationContract.View, brandingManager), AccountLoginContract.Presenter {

    /**
     * The public constructor takes the branding manager from Injection.
     */
    constructor(view: AccountLoginContract.View) : this(view, Injection.provideBrandingManager())

    /**
     * The activation type is looked up once, when the presenter is built.
     */
    private val activationType = getActivationType(ActivationInfo.Type.AccountLogin.id)

    override fun start() {
        // Each field the activation type leaves null falls back to a fixed translation key.
        view.displayTitleText(translate(activationType.title ?: "activation.account_login_screen.title"))
        view.displayDescriptionText(translate(activationType.emailDescription ?: "activation.account_login_screen.email_description"))
        view.displayButtonText(translate(activationType.magicLinkTitle ?: "activation.account_login_screen.magic_link_title"))
        view.displayLoginManuallyText(translate(activationType.manualLogin ?: "activation.account_login_screen.manual_login"))
        view.enableButton()
    }

    override fun onButtonClicked() {
        val arguments = Bundle()
        // This flag marks the email screen as an account login rather than another activation
        // type.
        arguments.putBoolean("is_account_activation", true)
        arguments.putString("email_hint", translate(activationType.emailPlaceholder ?: "activation.account_login_screen.email_placeholder"))
        arguments.putString("email_description", translate(activationType.emailPlaceholder ?: "activation.account_login_screen.magic_link_hint"))
        view.showActivationEmailFragment(arguments)
    }

    override fun onLoginManuallyClicked() {
        view.showActivationAccountLoginFragment()
    }
}
