package app

import android.os.Bundle
import android.util.Patterns
import com.prirero.android.models.ActivationInfo
import common.ActivationPagePresenter

/**
 * Sends the password recovery mail for an account e-mail, then shows the mail-sent screen.
 */
class RecoverPasswordPresenterImpl(
    private val email: String,
    private val appSchemeId: String,
    private val view: RecoverPasswordPresenter.RecoverPasswordView
) : ActivationPagePresenter(view), RecoverPasswordPresenter.Presenter {

    private val activationType = activationTypeAt(ActivationInfo.Type.AccountLogin.id)

    override fun onViewCreated() {
        applyTheme()
        view.hideProgressBar()
        view.displayTitleText(getI18n(activationType.passwordResetConfirmationTitle ?: "activation.account_login_screen.password_reset_title"))
        view.displayDescriptionText(getI18n("activation.account_login_screen.password_reset_text"))
        view.displayEmailInputHint(getI18n(activationType.emailPlaceholder ?: "activation.account_login_screen.email_placeholder"))
        view.displayButtonText(getI18n("general.continue"))
        view.setEmailInputValue(email)
        onEmailChanged(email)
    }

    override fun onEmailChanged(email: String) {
        if (email.isBlank()) view.disableButton() else view.enableButton()
    }

    override fun onSubmit() {
        val email = view.getEmailInputValue()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.showErrorOnEmailInputField(getI18n("account.email.invalid"))
            return
        }
        view.hideButton()
        view.showProgressBar()
        resetPassword(email, appSchemeId)
    }

    override fun onResetPasswordSucceeded() {
        view.hideProgressBar()
        view.showButton()
        val bundle = Bundle().apply {
            putString("title", getI18n(activationType.passwordResetConfirmationTitle
                ?: "activation.account_login_screen.password_reset_confirmation_title"))
            putString("message", getI18n(activationType.passwordResetConfirmationText
                ?: "activation.account_login_screen.password_reset_confirmation_text"))
            putString("user_email", view.getEmailInputValue())
            putString("button_text", getI18n(activationType.passwordResetConfirmationOpenEmailButton
                ?: "activation.account_login_screen.password_reset_confirmation_open_email_button"))
            putString("question_text", getI18n(activationType.passwordResetConfirmationSecondaryText
                ?: "activation.account_login_screen.password_reset_confirmation_secondary_text"))
            putString("resend_text", getI18n(activationType.passwordResetConfirmationSecondaryButtonTitle
                ?: "activation.account_login_screen.password_reset_confirmation_secondary_button_title"))
            putBoolean("is_recover_password", true)
        }
        view.showRecoverSuccess(bundle)
    }

    override fun onResetPasswordFailed() {
        view.hideProgressBar()
        view.showButton()
        view.showErrorOnEmailInputField(getI18n("account.email.unknown_email"))
    }
}
