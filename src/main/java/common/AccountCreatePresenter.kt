/*
 * Drives the account sign-up screen: on view creation it fills the password hints, confirmation
 * messages and button text, then shows the button disabled. Password and policy changes feed
 * updateButtonState, which enables the button only when the confirmation matches the password and,
 * if the activation type requires consent, every legal requirement is accepted. A click hides the
 * button, shows the progress bar and calls accountDataModel.signUp, whose result is observed
 * through signUpCallback. The companion functions then record the outcome with trackActivation and
 * either open the activation-success screen or show an error dialog, restoring the button in both
 * cases.
 */
package common

import android.os.Bundle
import com.prirero.android.activation.account.DsAccountLoginSignUpResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import com.prirero.copaa17.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.Observer
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountDataSource
import o.AppConfig
import o.Logger
import o.BrandingManager
import o.Injection

class AccountCreatePresenter private constructor(
    private val accountDataModel: AccountDataModel<out AccountDataSource>,
    private val email: String,
    private val view: AccountCreateContract.View,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), AccountCreateContract.Presenter {

    /**
     * This supplies the branding manager from Injection.
     */
    constructor(accountDataModel: AccountDataModel<out AccountDataSource>, email: String, view: AccountCreateContract.View) :
            this(accountDataModel, email, view, BrandingManager)

    /**
     * Read once at construction and sent with every signUp call.
     */
    private val appSchemeId = AppConfig.instance.scheme()

    /**
     * Resolved once from the AccountLogin type id; its optional labels override the default i18n
     * keys used below.
     */
    private val activationType: ActivationInfo.ActivationType =
        activationTypeAt(ActivationInfo.Type.AccountLogin.id)

    override fun onViewCreated() {
        // The policies are prepared and shown only when legal consent is required, and only then
        // does updateButtonState wait for them.
        if (activationType.requireLegalConsent) {
            // legalRequirements is read right after this call, so it must be filled first;
            // policies are added to the view only when the list is non-empty.
            loadLegalRequirements()
            if (legalRequirements.isNotEmpty()) {
                view.addPrireRoPolicies(legalRequirements)
            }
        }

        // Each label uses the activation type's key when it is not null, otherwise the default
        // key, and is translated through getI18n.
        val passwordInputHint = getI18n(activationType.passwordLabel ?: "activation.account_login_screen.password_label")
        view.displayPasswordInputHint(passwordInputHint)

        val passwordConfirmationInputHint = getI18n(activationType.confirmPasswordLabel ?: "activation.account_login_screen.confirm_password_label")
        view.displayPasswordConfirmationInputHint(passwordConfirmationInputHint)

        val passwordConfirmNotMatch = getI18n(activationType.hintPasswordKey ?: "activation.account_login_screen.hint_password_match")
        view.displayPasswordConfirmNotMatch(passwordConfirmNotMatch)

        val buttonTitle = getI18n(activationType.signUpButtonTitle ?: "activation.account_login_screen.signup_button_title")
        view.displayButtonText(buttonTitle)
        // The button is visible but starts disabled; only updateButtonState enables it.
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    override fun onPolicyChecked() {
        updateButtonState()
    }

    override fun onButtonClicked() {
        view.hideButton()
        view.showProgressBar()

        // Each click calls signUp again and observes the returned result with the same lazily
        // created observer, tied to the view's lifecycle owner.
        accountDataModel
            .signUp(
                email,
                view.getPasswordInputValue(),
                brandName(),
                appSchemeId
            )
            .observe(view.getLifecycleOwner(), signUpCallback)
    }

    override fun onPasswordChanged(password: String) {
        // A blank password shows the description, recomputes the button state and returns without
        // validating.
        if (password.isBlank()) {
            view.displayPasswordDescription("The password must be at least 5 characters long", R.color.password_blank)
            updateButtonState()
            return
        }

        // Each non-blank change starts its own coroutine on the main dispatcher; nothing cancels
        // earlier ones, so after 500 ms every typed value gets its own strength check followed by
        // a button-state update.
        Injection.scope.launch(Dispatchers.Main) {
            delay(500)
            checkPasswordStrength(password)
            updateButtonState()
        }
    }

    override fun onPasswordConfirmChanged(passwordConfirmed: String) {
        updateButtonState()
    }

    /**
     * Reads both fields from the view on every call. For example, with no consent required,
     * password "abcde" and confirmation "abcde", the confirmation matches and the button is
     * enabled; with an empty confirmation it stays disabled even if the password is empty too.
     */
    fun updateButtonState() {
        val isPasswordConfirmed: Boolean
        val canActivate = if (activationType.requireLegalConsent) {
            allLegalRequirementsAccepted()
        } else {
            true
        }

        val password = view.getPasswordInputValue()
        val passwordConfirmation = view.getPasswordConfirmationInputValue()

        // contentEquals compares the characters, so only an exact, case-sensitive match counts.
        if (passwordConfirmation.isNotBlank() &&
            passwordConfirmation.contentEquals(password)
        ) {
            isPasswordConfirmed = true
            view.displayPasswordConfirmMatch("Match")
        } else {
            isPasswordConfirmed = false
            view.displayPasswordConfirmNotMatch("Passwords must match")
        }

        // Both conditions are needed; either one failing disables the button.
        if (canActivate && isPasswordConfirmed) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    /**
     * Strength scores, possibly null, are passed straight to the inherited description display.
     */
    override fun showPasswordStrength(score: Int?) = showPasswordDescription(score)

    /**
     * Created on first use and then reused for every sign-up request.
     */
    private val signUpCallback by lazy {
        Observer<NetworkResult<*>> { result ->
            when (result) {
                is NetworkResult.Success<*> -> {
                    // A successful network call can still be a failed sign-up; the response's ok
                    // flag decides which outcome runs.
                    if ((result.data as DsAccountLoginSignUpResponse).ok) {
                        onSignUpSucceeded(this@AccountCreatePresenter)
                    } else {
                        onSignUpFailed(this@AccountCreatePresenter)
                    }
                }
                is NetworkResult.Error -> {
                    // Transport errors are logged and then handled exactly like a rejected
                    // sign-up.
                    Logger.error(result.exception)
                    onSignUpFailed(this@AccountCreatePresenter)
                }
                is NetworkResult.Loading -> {
                    // Loading only logs, because onButtonClicked has already shown the progress
                    // bar.
                    Logger.debug("account sing up...")
                }
            }
        }
    }

    /**
     * These functions take the presenter as an argument because a companion object has no instance
     * of its own.
     */
    companion object {

        private fun onSignUpSucceeded(presenter: AccountCreatePresenter) {
            presenter.trackActivation(
                ActivationInfo.Type.AccountLogin,
                LoginProperty.State.Ok,
                null
            )

            // Arguments for the success screen: five translated texts, each with the same
            // override-or-default lookup, plus the email, an account-activation flag and an empty
            // form-values map.
            val bundle = Bundle().apply {
                putString(
                    "title",
                    presenter.getI18n(presenter.activationType.signUpConfirmationTitle ?: "activation.account_login_screen.sign_up_confirmation_title")
                )
                putString(
                    "message",
                    presenter.getI18n(presenter.activationType.signUpConfirmationText ?: "activation.account_login_screen.sign_up_confirmation_text")
                )
                putString(
                    "button_text",
                    presenter.getI18n(presenter.activationType.signUpConfirmationOpenEmailButton ?: "activation.account_login_screen.sign_up_confirmation_open_email_button")
                )
                putString(
                    "question_text",
                    presenter.getI18n(presenter.activationType.signUpConfirmationSecondaryText ?: "activation.account_login_screen.sign_up_confirmation_secondary_text")
                )
                putString(
                    "resend_text",
                    presenter.getI18n(presenter.activationType.signUpConfirmationSecondaryButtonTitle ?: "activation.account_login_screen.sign_up_confirmation_secondary_button_title")
                )
                putString("user_email", presenter.email)
                putBoolean("is_account_activation", true)
                putSerializable("form_values_arg", HashMap<String, Any>())
            }

            // The button and progress bar are restored before switching screens, reversing what
            // onButtonClicked did.
            presenter.view.showButton()
            presenter.view.hideProgressBar()
            presenter.view.showActivationSuccess(bundle)
        }

        private fun onSignUpFailed(presenter: AccountCreatePresenter) {
            presenter.trackActivation(
                ActivationInfo.Type.AccountLogin,
                LoginProperty.State.Ko,
                null
            )
            // The error texts always use fixed keys; the activation type cannot override them.
            presenter.view.showErrorDialog(
                presenter.getI18n("account.auth_failed.title"),
                presenter.getI18n("account.auth_failed.text"),
                presenter.getI18n("account.auth_failed.button")
            )
            presenter.view.showButton()
            presenter.view.hideProgressBar()
        }
    }
}
