package o

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.ActivationInfo
import kotlinx.coroutines.launch
import java.util.Locale

class LoginPresenter private constructor(
    val view: LoginContract.View,
    brandingManager: BrandingManager
) : BasePresenter(view, brandingManager), LoginContract.Presenter {

    /**
     * The activation type is looked up once, at construction, by the StandardPlus id.
     */
    val activationType = findActivationType(ActivationInfo.Type.StandardPlus.id)

    constructor(view: LoginContract.View) : this(view, EventHolder.brandingManager())

    override fun onViewReady() {
        loadBranding()

        if (getLegalRequirements().isNotEmpty()) {
            view.addPrireRoPolicies(getLegalRequirements())
        }

        // Each text falls back to a localization key when the activation type leaves that field
        // null.
        view.displayTitleText(localize(activationType.title ?: "activation.event_login_screen.title"))
        view.displayDescriptionText(localize(activationType.text ?: "activation.event_login_screen.text"))
        view.displayEmailInputHint(localize(activationType.emailPlaceholder ?: "activation.event_login_screen.email_placeholder"))
        view.displayPasswordInputHint(localize(activationType.passwordPlaceholder ?: "activation.event_login_screen.password_placeholder"))
        view.displayButtonText(localize(activationType.loginButtonTitle ?: "activation.event_login_screen.login_button_title"))

        view.hideProgressBar()
        // The button stays disabled until updateLoginButton finds both fields filled and the form
        // valid.
        view.disableButton()
    }

    override fun onFormChanged() {
        updateLoginButton()
    }

    override fun onLoginClicked() {
        when {
            // When offline, the activation check is skipped and the button comes back so the user
            // can retry.
            NetworkChecker.isOnline() -> {
                view.hideButton()
                view.showProgressBar()
                prepareActivation()
                // The code is read here, before the coroutine, and reused unchanged for the dialog
                // and activation.
                val activationCode = view.passwordInputValue

                EventHolder.scope.launch {
                    // Uppercasing with Locale.ENGLISH keeps the check independent of the device
                    // locale, for example Turkish dotted i.
                    val alreadyActivated =
                        EventHolder.activationRepository().checkActivated(activationCode.uppercase(Locale.ENGLISH))

                    if (alreadyActivated) {
                        view.showReopenEventDialog(
                            activationCode = activationCode,
                            title = translate("instantiation.already_activated"),
                            message = translate("instantiation.reopen_activated_event"),
                        )
                    } else {
                        view.activateWithActivationPlus(
                            activationCode = activationCode,
                            activationPlus = NodeInfo.ActivationPlus(
                                activationType.paxField,
                                view.emailInputValue,
                            ),
                        )
                    }
                }
            }

            else -> {
                view.showNoInternetDialog()
                view.hideProgressBar()
                view.showButton()
            }
        }
    }

    /**
     * Restores the button hidden in onLoginClicked.
     */
    override fun onLoginError() {
        view.hideProgressBar()
        view.showButton()
    }

    private fun updateLoginButton() {
        if (view.emailInputValue.isNotBlank() && view.passwordInputValue.isNotBlank() && isFormValid()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    /**
     * The new value is ignored; updateLoginButton reads both fields from the view.
     */
    override fun onEmailChanged(emailInputValue: String) {
        updateLoginButton()
    }

    override fun onPasswordChanged(passwordInputValue: String) {
        updateLoginButton()
    }
}
