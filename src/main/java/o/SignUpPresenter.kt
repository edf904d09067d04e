package o

import android.os.Bundle
import com.prirero.android.activation.account.DsAccountLoginSignUpResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import o.BrandingUtils.translateBranding

class SignUpPresenter private constructor(
    private val appSchemeId: String,
    private val email: String,
    private val view: SignUpContract.View,
    brandingManager: BrandingManager
) : BaseActivationPresenter(view, brandingManager), SignUpContract.Presenter {

    /**
     * This supplies the branding manager from EventHolder.
     */
    constructor(appSchemeId: String, email: String, view: SignUpContract.View) :
            this(appSchemeId, email, view, EventHolder.brandingManager())

    /**
     * This is resolved once at construction. All labels and the consent rule are read from it.
     */
    private val activationType: ActivationInfo.ActivationType =
        findActivationType(ActivationInfo.Type.AccountLogin.id)

    override fun onViewReady() {
        // When legal consent is required, the policies are neither prepared nor shown, and
        // updateButtonState treats consent as already satisfied.
        if (!activationType.requireLegalConsent) {
            preparePolicies()
            if (BaseActivationPresenter.prireRoPolicies().isNotEmpty()) {
                view.addPrireRoPolicies(BaseActivationPresenter.prireRoPolicies())
            }
        }

        val passwordInputHint = translateBranding(
            activationType.passwordLabel,
            "activation.account_login_screen.password_label"
        )
        view.displayPasswordInputHint(passwordInputHint)

        val passwordConfirmationInputHint = translateBranding(
            activationType.confirmPasswordLabel,
            "activation.account_login_screen.confirm_password_label"
        )
        view.displayPasswordConfirmationInputHint(passwordConfirmationInputHint)

        val passwordConfirmNotMatch = translateBranding(
            activationType.hintPasswordKey,
            "activation.account_login_screen.hint_password_match"
        )
        view.displayPasswordConfirmNotMatch(passwordConfirmNotMatch)

        val buttonTitle = translateBranding(
            activationType.signUpButtonTitle,
            "activation.account_login_screen.signup_button_title"
        )
        view.displayButtonText(buttonTitle)
        view.hideProgressBar()
        view.showButton()
        // The button starts disabled. Only updateButtonState enables it.
        view.disableButton()
    }

    override fun onPoliciesChanged() {
        updateButtonState()
    }

    override fun onSignUpClicked() {
        // The button stays hidden behind the progress bar until signUpCallback restores it, on
        // success or failure.
        view.hideButton()
        view.showProgressBar()

        AccountRepositoryProvider.get()
            .signUp(
                email,
                view.passwordInputValue,
                consents(),
                appSchemeId
            )
            .observe(view.lifecycleOwner, signUpCallback)
    }

    override fun onPasswordChanged(password: String) {
        // A blank password shows the description and returns without validating or recomputing the
        // button state.
        if (password.isBlank()) {
            // second argument is a resource id
            view.displayPasswordDescription("The password must be at least 5 characters long", 2131099807)
            return
        }

        // Earlier launches are not cancelled, so each change still validates its own password
        // after its own 500 ms delay and then recomputes the button.
        EventHolder.scope.launch {
            delay(500)
            validatePassword(password)
            updateButtonState()
        }
    }

    override fun onPasswordConfirmationChanged(passwordConfirmed: String) {
        updateButtonState()
    }

    fun updateButtonState() {
        val isPasswordConfirmed: Boolean
        val canActivate = if (activationType.requireLegalConsent) {
            true
        } else {
            arePoliciesAccepted()
        }

        val password = view.passwordInputValue
        val passwordConfirmation = view.passwordConfirmationInputValue

        // A blank confirmation never counts as a match, even when the password is blank too.
        if (passwordConfirmation.isNotBlank() &&
            passwordConfirmation.contentEquals(password)
        ) {
            isPasswordConfirmed = true
            view.displayPasswordConfirmMatch("Match")
        } else {
            isPasswordConfirmed = false
            view.displayPasswordConfirmNotMatch("Passwords must match")
        }

        // The button is enabled only when consent holds and the confirmation matches. Every other
        // case disables it.
        if (canActivate && isPasswordConfirmed) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onPolicyToggled(position: Int?) {
        togglePolicy(position)
        updateButtonState()
    }

    /**
     * This is built lazily on the first sign-up and reused for every later observe call.
     */
    private val signUpCallback by lazy {
        ResultObserver<NetworkResult<*>> { result ->
            when (result) {
                is NetworkResult.Success<*> -> {
                    // The success payload is cast to DsAccountLoginSignUpResponse. A response with
                    // ok false is handled like a network error.
                    if ((result.data as DsAccountLoginSignUpResponse).ok) {
                        onSignUpSucceeded(this@SignUpPresenter)
                    } else {
                        onSignUpFailed(this@SignUpPresenter)
                    }
                }
                is NetworkResult.Error -> {
                    AppLogger.error(result.exception)
                    onSignUpFailed(this@SignUpPresenter)
                }
                is NetworkResult.Loading -> {
                    // Loading only logs, because onSignUpClicked has already shown the progress
                    // bar.
                    AppLogger.debug("account sing up...")
                }
            }
        }
    }

    companion object {

        private fun onSignUpSucceeded(presenter: SignUpPresenter) {
            presenter.trackLogin(
                ActivationInfo.Type.AccountLogin,
                LoginProperty.State.Ok,
                null
            )

            val bundle = Bundle().apply {
                putString(
                    "title",
                    translateBranding(
                        presenter.activationType.signUpConfirmationTitle,
                        "activation.account_login_screen.sign_up_confirmation_title"
                    )
                )
                putString(
                    "message",
                    translateBranding(
                        presenter.activationType.signUpConfirmationText,
                        "activation.account_login_screen.sign_up_confirmation_text"
                    )
                )
                putString(
                    "button_text",
                    translateBranding(
                        presenter.activationType.signUpConfirmationOpenEmailButton,
                        "activation.account_login_screen.sign_up_confirmation_open_email_button"
                    )
                )
                putString(
                    "question_text",
                    translateBranding(
                        presenter.activationType.signUpConfirmationSecondaryText,
                        "activation.account_login_screen.sign_up_confirmation_secondary_text"
                    )
                )
                putString(
                    "resend_text",
                    translateBranding(
                        presenter.activationType.signUpConfirmationSecondaryButtonTitle,
                        "activation.account_login_screen.sign_up_confirmation_secondary_button_title"
                    )
                )
                putString("user_email", presenter.email)
                putBoolean("is_account_activation", true)
                // An empty map is passed, since no form values are collected here.
                putSerializable("form_values_arg", HashMap<String, Any>())
            }

            presenter.view.showButton()
            presenter.view.hideProgressBar()
            presenter.view.showActivationSuccess(bundle)
        }

        private fun onSignUpFailed(presenter: SignUpPresenter) {
            presenter.trackLogin(
                ActivationInfo.Type.AccountLogin,
                LoginProperty.State.Ko,
                null
            )
            presenter.view.showErrorDialog(
                presenter.translations
                    .translate("account.auth_failed.title"),
                presenter.translations
                    .translate("account.auth_failed.text"),
                presenter.translations
                    .translate("account.auth_failed.button")
            )
            // Restoring the button lets the user retry after the error dialog.
            presenter.view.showButton()
            presenter.view.hideProgressBar()
        }
    }
}
