/*
 * Drives an event login screen and fills it with translated texts when the view is created. The
 * login button stays enabled only while email and password are non-blank and all legal
 * requirements are accepted. On login with network, ActivationRepository is asked whether the
 * event for the entered code is already activated. If it is, the view offers to reopen it;
 * otherwise the view activates with the email as pax data. Cancelling the reopen dialog restores
 * the button.
 */
package shared

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.ActivationInfo
import common.ActivationPagePresenter
import common.ActivationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import o.BrandingManager
import o.Injection
import o.ConnectivityChangedReceiver
import java.util.Locale

class EventLoginPresenter private constructor(
    val view: EventLoginContract.View,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), EventLoginContract.Presenter {

    /**
     * Looked up once, when the presenter is built, by the StandardPlus id; its fields supply
     * screen texts and the pax field.
     */
    val activationType = activationTypeAt(ActivationInfo.Type.StandardPlus.id)

    /**
     * Public constructor that uses BrandingManager itself as the branding manager.
     */
    constructor(view: EventLoginContract.View) : this(view, BrandingManager)

    override fun onViewCreated() {
        applyTheme()

        // Policy entries are added only when there are legal requirements to show.
        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
        }

        // Each text falls back to a fixed i18n key when the activation type leaves its field null.
        view.displayTitleText(getI18n(activationType.title ?: "activation.event_login_screen.title"))
        view.displayDescriptionText(getI18n(activationType.text ?: "activation.event_login_screen.text"))
        view.displayEmailInputHint(getI18n(activationType.emailPlaceholder ?: "activation.event_login_screen.email_placeholder"))
        view.displayPasswordInputHint(getI18n(activationType.passwordPlaceholder ?: "activation.event_login_screen.password_placeholder"))
        view.displayButtonText(getI18n(activationType.loginButtonTitle ?: "activation.event_login_screen.login_button_title"))

        view.hideProgressBar()
        // The button starts disabled and is enabled only through updateLoginButton after input or
        // checkbox changes.
        view.disableButton()
    }

    override fun onPolicyCheckBoxClicked() {
        updateLoginButton()
    }

    override fun onLoginClicked() {
        when {
            ConnectivityChangedReceiver.isNetworkAvailable() -> {
                view.hideButton()
                view.showProgressBar()
                // Accepted requirement ids are stored before the activation check, whatever its
                // result.
                storeAcceptedLegalRequirementIds()
                // The password field's value serves as the activation code.
                val activationCode = view.getPasswordInputValue()

                // The view is told on the main thread; the repository reads on its own dispatcher.
                Injection.scope.launch(Dispatchers.Main) {
                    val alreadyActivated =
                        ActivationRepository.instance.isEventActivated(activationCode.uppercase(Locale.ENGLISH))

                    if (alreadyActivated) {
                        view.showReopenEventDialog(
                            activationCode = activationCode,
                            title = getI18n("instantiation.already_activated"),
                            message = getI18n("instantiation.reopen_activated_event"),
                        )
                    } else {
                        view.activateWithActivationPlus(
                            activationCode = activationCode,
                            activationPlus = NodeInfo.ActivationPlus(
                                activationType.paxField,
                                view.getEmailInputValue(),
                            ),
                        )
                    }
                }
            }

            else -> {
                // Without network the progress bar is hidden and the button shown, leaving the
                // screen ready for another try.
                view.showNoInternetDialog()
                view.hideProgressBar()
                view.showButton()
            }
        }
    }

    override fun onReopenEventCancelled() {
        // Undoes the hidden button and visible progress bar left by onLoginClicked when the reopen
        // dialog is dismissed.
        view.hideProgressBar()
        view.showButton()
    }

    private fun updateLoginButton() {
        // A blank input disables the button: with email "a@b" and password " ", isNotBlank fails.
        if (view.getEmailInputValue().isNotBlank() && view.getPasswordInputValue().isNotBlank() && allLegalRequirementsAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onEmailChanged(emailInputValue: String) {
        updateLoginButton()
    }

    override fun onPasswordChanged(passwordInputValue: String) {
        updateLoginButton()
    }
}
