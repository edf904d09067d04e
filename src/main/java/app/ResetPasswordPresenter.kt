package app

import android.os.Bundle
import android.util.Patterns
import com.prirero.android.models.ActivationInfo

/**
 * The primary constructor takes the branding manager explicitly, and the secondary constructor
 * supplies Injection.brandingManager().
 */
class ResetPasswordPresenter private constructor(
        private val email: String,
        private val appSchemeId: String,
        private val view: ResetPasswordContract.View,
        brandingManager: BrandingManager) : AccountPresenter(view, brandingManager), ResetPasswordContract.Presenter {

    /**
     * Labels set on the account-login activation type override the default translation keys used
     * as fallbacks below.
     */
    private val activationType = findActivationType(ActivationInfo.Type.AccountLogin.id)

    constructor(
            email: String,
            appSchemeId: String,
            view: ResetPasswordContract.View
    ) : this(email, appSchemeId, view, Injection.brandingManager())

    override fun start() {
        view.run {
            hideProgressBar()
            showButton()
            enableButton()
            setEmailInputValue(email)
            displayTitleText(translate("account.account_reset_password.title"))
            displayDescriptionText(translate("account.account_reset_password.subtitle"))
            displayEmailInputHint(translate("activation.account_login_screen.email_placeholder"))
            // Falls back to the generic continue key when the activation type has no custom label.
            displayButtonText(translate(activationType.continueLabel ?: "instantiation.continue_button_title"))
        }
    }

    /**
     * Whitespace-only input counts as blank, so it keeps the button disabled.
     */
    override fun onEmailChanged(email: String) = if (email.isNotBlank()) {
        view.enableButton()
    }
    else {
        view.disableButton()
    }

    /**
     * The reset request is sent only when connected and the typed email matches
     * Patterns.EMAIL_ADDRESS.
     */
    override fun onButtonClicked() {
        if (Connectivity.isConnected()) {
            val emailIsValid = view.getEmailInputValue().let {
                when {
                    !Patterns.EMAIL_ADDRESS.matcher(it).matches() -> {
                        view.showErrorOnEmailInputField(translate("account.email.invalid"))
                        false
                    }
                    else -> true
                }
            }

            if (emailIsValid) {
                // The button stays hidden while the request runs so it cannot be pressed twice.
                // Both result callbacks show it again.
                view.hideButton()
                view.showProgressBar()
                resetPassword(view.getEmailInputValue(), appSchemeId)
                return
            }
        }

        view.showNoInternetDialog()
    }

    override fun onResetPasswordSucceeded() {
        view.hideProgressBar()
        view.showButton()
        view.showRecoverSuccess(Bundle().apply {
            // Each text uses the activation type's value when set, else the default translation
            // key.
            putString("title", translate(activationType.passwordResetConfirmationTitle ?: "activation.account_login_screen.password_reset.confirmation_title"))
            putString("message", translate(activationType.passwordResetConfirmationText ?: "activation.account_login_screen.password_reset.confirmation_text"))
            putString("user_email", email)
            putString("button_text", translate(activationType.passwordResetConfirmationOpenEmailButton ?: "activation.account_login_screen.password_reset.confirmation_open_email_button"))
            putString("question_text", translate(activationType.passwordResetConfirmationSecondaryText ?: "activation.account_login_screen.password_reset.confirmation_secondary_text"))
            putString("resend_text", translate(activationType.passwordResetConfirmationSecondaryButtonTitle ?: "activation.account_login_screen.password_reset.confirmation_secondary_button_title"))
            putBoolean("is_recover_password", true)
        })
    }

    override fun onResetPasswordFailed() {
        view.hideProgressBar()
        view.showButton()
        view.showToastMessage("Error, check your email and try again :(")
    }
}
