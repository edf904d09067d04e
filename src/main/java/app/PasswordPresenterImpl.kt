/*
 * Runs the password step of an account login. The button stays disabled until onPasswordChanged
 * sees non-blank input. onSubmit, when the network is available, swaps the button and
 * forgot-password link for a spinner and observes the signIn result on the view's lifecycle owner.
 * If the DsInvitationTokenResponse carries no error, its token is used to fetch invitations and
 * open the account, and the event list is shown. A response with an error, or a network error,
 * ends in onLoginFailed. A failed invitation fetch only brings the controls back.
 */
package app

import o.BrandingManager
import o.Injection
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import common.ActivationPagePresenter
import o.AppLogger
import o.ConnectivityChangedReceiver
import o.ModelFactories
import common.ActivationRepository

class PasswordPresenterImpl private constructor(
    private val appSchemeId: String,
    private val email: String,
    @JvmField val view: PasswordPresenter.PasswordView,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), PasswordPresenter.Presenter {

    constructor(appSchemeId: String, email: String, view: PasswordPresenter.PasswordView) :
            this(appSchemeId, email, view, BrandingManager)

    private val activationType = activationTypeAt(ActivationInfo.Type.AccountLogin.id)

    /**
     * Created on the first onSubmit and reused by later submits, so every signIn result is handled
     * the same way.
     */
    private val resultObserver by lazy {
        Observer<NetworkResult<*>> { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // A null or empty error counts as a valid login; any other value goes to
                    // onLoginFailed.
                    if ((result.data as DsInvitationTokenResponse).error.isNullOrEmpty()) {
                        val token = (result.data as DsInvitationTokenResponse).token
                        // Ok is recorded as soon as the token arrives, before the invitation
                        // fetch, whatever that fetch returns.
                        trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ok, null)
                        // The coroutine lives in the view's lifecycle scope, so it is cancelled
                        // with the owner. The handler only logs exceptions thrown inside it.
                        view.getLifecycleOwner().lifecycleScope.launch(object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                            override fun handleException(context: CoroutineContext, exception: Throwable) {
                                AppLogger.logException(exception)
                            }
                        }) {
                            val invitationRepository = ActivationRepository.instance
                            // The fetch runs on the repository's dispatcher; the result comes back
                            // on the lifecycle scope's context for the view calls below.
                            val invitationResponse = withContext(invitationRepository.dispatcher) {
                                invitationRepository.fetchInvitations(token)
                            }

                            if (invitationResponse is NetworkResult.Success) {
                                val invitationResponseData = invitationResponse.data as InvitationResponse
                                // The event list is shown only from openAccount's callback, with
                                // the account the invitations named.
                                invitationRepository.openAccount(invitationResponseData.account, token) {
                                    view.showEventListFragment(invitationResponseData.account)
                                }
                            } else {
                                // A failed fetch restores the controls but records no Ko and shows
                                // no password error.
                                with(view) {
                                    hideProgressBar()
                                    showButton()
                                    showForgotPasswordText()
                                }
                            }
                        }
                    } else {
                        onLoginFailed()
                    }
                }
                is NetworkResult.Error -> {
                    // The exception is logged before the shared failure path records Ko and marks
                    // the password field.
                    AppLogger.logException(result.exception)
                    onLoginFailed()
                }
                is NetworkResult.Loading -> AppLogger.log("account sing in...")
            }
        }
    }

    override fun onViewCreated() {
        with(view) {
            disableButton()
            hideProgressBar()
            displayPasswordInputHint(getI18n(activationType.passwordPlaceholder ?: "activation.account_login_screen.password_placeholder"))
            displayButtonText(getI18n(activationType.loginButtonTitle ?: "activation.account_login_screen.login_button_title"))
            displayForgotPasswordText(getI18n(activationType.forgottenPasswordLabel
                    ?: "activation.account_login_screen.forgotten_password_label"))
        }
    }

    /**
     * Passes the email this presenter was constructed with, not anything typed on this screen.
     */
    override fun onForgotPasswordClicked() = view.showRecoverPasswordFragment(email)

    override fun onSubmit() {
        if (ConnectivityChangedReceiver.isNetworkAvailable()) {
            with(view) {
                hideButton()
                hideForgotPasswordText()
                showProgressBar()
            }
            // Sends the typed password with the brand name and this presenter's appSchemeId.
            ModelFactories.accountDataModel().signIn(email, view.getPasswordInputValue(), brandName(), appSchemeId)
                    .observe(view.getLifecycleOwner(), resultObserver)
        } else {
            view.showNoInternetDialog()
        }
    }

    /**
     * Restores the login controls that onSubmit hid and marks the password field as wrong.
     */
    fun onLoginFailed() {
        trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ko, null)

        with(view) {
            hideProgressBar()
            showButton()
            showForgotPasswordText()
            showErrorOnPasswordInputField(getI18n(activationType.accountLoginWrongPassword ?: "activation.account_login_screen.wrong_password"))
        }
    }

    override fun onPasswordChanged() {
        with(view) {
            // isBlank also treats whitespace-only input as empty, so such a password can't be
            // submitted.
            if (getPasswordInputValue().isBlank()) {
                disableButton()
            } else {
                enableButton()
            }
        }
    }
}
