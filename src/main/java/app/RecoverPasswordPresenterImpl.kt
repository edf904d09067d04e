/*
 * Runs the recover-password step. It opens with the given email pre-filled and the button enabled.
 * onSubmit checks the network, then checks the typed email against Android's EMAIL_ADDRESS
 * pattern. On a match it swaps the button for the spinner, remembers the email and calls
 * resetPassword. Success hands the view a Bundle for the confirmation screen; failure restores the
 * button and shows a toast.
 */
package app

import o.BrandingManager
import o.Injection
import o.ConnectivityChangedReceiver
import android.os.Bundle
import android.util.Patterns
import com.prirero.android.models.ActivationInfo
import common.ActivationPagePresenter

/**
 * The primary constructor takes the branding manager explicitly, and the secondary constructor
 * supplies BrandingManager.
 */
class RecoverPasswordPresenterImpl private constructor(
        private val email: String,
        private val appSchemeId: String,
        private val view: RecoverPasswordPresenter.RecoverPasswordView,
        brandingManager: BrandingManager) : ActivationPagePresenter(view, brandingManager), RecoverPasswordPresenter.Presenter {

    private val activationType = activationTypeAt(ActivationInfo.Type.AccountLogin.id)

    /**
     * Starts as the given email and is replaced on each valid submit. The success Bundle reports
     * it as user_email, so it names the address that was actually sent.
     */
    private var submittedEmail = email

    constructor(
            email: String,
            appSchemeId: String,
            view: RecoverPasswordPresenter.RecoverPasswordView
    ) : this(email, appSchemeId, view, BrandingManager)

    override fun onViewCreated() {
        view.run {
            hideProgressBar()
            showButton()
            enableButton()
            setEmailInputValue(email)
            displayTitleText(getI18n("account.account_reset_password.title"))
            displayDescriptionText(getI18n("account.account_reset_password.subtitle"))
            displayEmailInputHint(getI18n("activation.account_login_screen.email_placeholder"))
            displayButtonText(getI18n(activationType.continueLabel ?: "instantiation.continue_button_title"))
        }
    }

    /**
     * Whitespace-only input disables the button; the email format is only checked on submit.
     */
    override fun onEmailChanged(email: String) = if (email.isNotBlank()) {
        view.enableButton()
    }
    else {
        view.disableButton()
    }

    override fun onSubmit() {
        if (ConnectivityChangedReceiver.isNetworkAvailable()) {
            val emailIsValid = view.getEmailInputValue().let {
                when {
                    // A mismatch shows the error and sends no request, and the button stays
                    // visible.
                    !Patterns.EMAIL_ADDRESS.matcher(it).matches() -> {
                        view.showErrorOnEmailInputField(getI18n("account.email.invalid"))
                        false
                    }
                    else -> true
                }
            }

            if (emailIsValid) {
                view.hideButton()
                view.showProgressBar()
                submittedEmail = view.getEmailInputValue()
                resetPassword(submittedEmail, appSchemeId)
            }
            // Returning here keeps the no-internet dialog for the offline case only.
            return
        }

        // Offline, the controls are left as they were.
        view.showNoInternetDialog()
    }

    /**
     * Reverses the spinner and button change that onSubmit made before showing the confirmation.
     */
    override fun onResetPasswordSucceeded() {
        view.hideProgressBar()
        view.showButton()
        view.showRecoverSuccess(Bundle().apply {
            putString("title", getI18n(activationType.passwordResetConfirmationTitle ?: "activation.account_login_screen.password_reset.confirmation_title"))
            putString("message", getI18n(activationType.passwordResetConfirmationText ?: "activation.account_login_screen.password_reset.confirmation_text"))
            putString("user_email", submittedEmail)
            putString("button_text", getI18n(activationType.passwordResetConfirmationOpenEmailButton ?: "activation.account_login_screen.password_reset.confirmation_open_email_button"))
            putString("question_text", getI18n(activationType.passwordResetConfirmationSecondaryText ?: "activation.account_login_screen.password_reset.confirmation_secondary_text"))
            putString("resend_text", getI18n(activationType.passwordResetConfirmationSecondaryButtonTitle ?: "activation.account_login_screen.password_reset.confirmation_secondary_button_title"))
            // Flags the confirmation screen as coming from password recovery.
            putBoolean("is_recover_password", true)
        })
    }

    override fun onResetPasswordFailed() {
        view.hideProgressBar()
        view.showButton()
        // This message is a fixed English string rather than an i18n text.
        view.showToastMessage("Error, check your email and try again :(")
    }
}
