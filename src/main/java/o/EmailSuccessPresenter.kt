/*
 * Drives the screen shown after an activation email is sent: attach reads flags, email, PIN token
 * and form values from the launch bundle, start fills in the texts, and the handlers deal with
 * resend, opening the mail app and PIN entry. attach must run before the other calls, since it
 * sets the lateinit activationType and userEmail they read. A resend takes one of three paths:
 * password reset, public login observed as LiveData, or an EmailActivationTask whose response can
 * replace the PIN token. Entered digits are validated, and the shared tokenCallback either saves
 * the returned token or shows an error chosen by code.
 */
package o

import android.os.Bundle
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import androidx.lifecycle.Observer
import app.EmailActivationTask
import common.ActivationPagePresenter
import common.ActivationRepository

class EmailSuccessPresenter private constructor(
    private val repository: ActivationRepository,
    private val bundle: Bundle?,
    val view: EmailSuccessContract.View,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), EmailSuccessContract.Presenter {

    constructor(
        repository: ActivationRepository,
        bundle: Bundle?,
        view: EmailSuccessContract.View
    ) : this(repository, bundle, view, BrandingManager)

    private val appSchemeId = AppConfig.instance.scheme()
    /**
     * Stays Standard until attach replaces it; it is the type reported to trackActivation.
     */
    private var loginType = ActivationInfo.Type.Standard

    lateinit var activationType: ActivationInfo.ActivationType
    private var isRecoverPassword: Boolean = false
    private var isAccountActivation: Boolean = false
    private var isPublicActivation: Boolean = false
    lateinit var userEmail: String
    /**
     * An empty token means no PIN flow; it is read in attach and can be replaced by a resend
     * response.
     */
    private var temporaryPinToken = ""
    private var formValues = HashMap<String, String>()

    override fun attach() {
        // attach needs a non-null bundle, since the `!!` throws otherwise; start and
        // onCountdownFinished use safe calls instead.
        bundle!!.apply {
            isRecoverPassword = getBoolean("is_recover_password", false)
            isAccountActivation = getBoolean("is_account_activation")
            isPublicActivation = getBoolean("is_public_activation")
        }

        // Account activation or password recovery wins over public activation: with both
        // is_recover_password and is_public_activation set, the type is AccountLogin. loginType
        // keeps the Type, and activationType gets what activationTypeAt returns for its id.
        activationType = when {
            isAccountActivation || isRecoverPassword -> ActivationInfo.Type.AccountLogin
            isPublicActivation -> ActivationInfo.Type.PublicLogin
            else -> ActivationInfo.Type.Standard
        }.let {
            loginType = it
            activationTypeAt(it.id)
        }

        userEmail = bundle.getString("user_email", "")
        temporaryPinToken = bundle.getString("temporary_pin_token", "")
        // A non-empty token switches the view to the PIN entry layout.
        if (temporaryPinToken.isNotEmpty()) view.showPinLayout()
        // If this entry is absent, formValues stays an empty map.
        bundle.getSerializable("form_values_arg")?.let { formValues = it as HashMap<String, String> }
    }

    override fun start() {
        bundle?.run {
            view.displayTitleText(getString("title", ""))
            view.displayDescriptionText(
                getString("message", "").replace("{0}", "\n\n$userEmail")
            )
            // The question text is shown only when no PIN token is held.
            if (temporaryPinToken.isBlank()) {
                view.displayQuestionText(getString("question_text", ""))
            }
            view.hideProgressBar()
            view.displayOpenEmailText(getString("button_text", ""))
            view.displayResendText(getString("resend_text", ""))
        }
    }

    override fun resendClicked() {
        // When offline, only the no-internet dialog is shown and nothing is sent.
        if (ConnectivityChangedReceiver.isNetworkAvailable()) {
            view.hideResendText()
            view.showProgressBar()
            // Recovery is checked before public activation, matching the precedence used in
            // attach.
            if (isRecoverPassword) {
                resetPassword(userEmail, appSchemeId)
            } else if (isPublicActivation) {
                // This branch runs only when activationType has an endpoint.
                activationType.endpoint?.let { endpoint ->
                    val publicLoginParams = bundle!!.getSerializable("public_login_params") as
                        HashMap<String, String>
                    ModelFactories.activationDataModel()
                        .activateViaPublicLogin(endpoint, brandName(), publicLoginParams)
                        .observe(view.getLifecycleOwner()) { result ->
                            when (result) {
                                is NetworkResult.Success -> {
                                    view.hideProgressBar()
                                    view.showResendText()
                                    showResendDialog()
                                }

                                is NetworkResult.Error -> {
                                    val message = result.exception.message
                                    view.hideProgressBar()
                                    view.showResendText()
                                    // A null message restores the resend controls without a toast.
                                    if (message != null) {
                                        view.showToastMessage(message)
                                    }
                                }

                                is NetworkResult.Loading -> {}
                            }
                        }
                }
            } else {
                object : EmailActivationTask() {

                    override fun onSuccess(result: Any?) {
                        val emailActivationResponse = result as DsEmailActivationResponse
                        // The response token replaces the one held, so later PIN entries use it.
                        temporaryPinToken = emailActivationResponse.token
                        view.hideProgressBar()
                        view.showResendText()
                        showResendDialog()

                        if (temporaryPinToken.isNotEmpty()) {
                            // The countdown starts only when the new token is non-empty;
                            // onCountdownFinished puts the resend label back afterwards.
                            view.startResendCountDown(bundle?.getString("resend_text", ""), 120)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        val message = throwable.message
                        view.hideProgressBar()
                        view.showResendText()
                        // On this path the error is only logged, with no toast.
                        Logger.error(message)
                    }
                }.execute(userEmail, selectedPageIndex)
            }
        } else {
            view.showNoInternetDialog()
        }
    }

    override fun openEmailClicked() {
        view.openEmailApp()
    }

    /**
     * Restores the resend controls and shows the same dialog as the other successful resend paths.
     */
    override fun onResetPasswordSucceeded() {
        view.hideProgressBar()
        view.showResendText()
        showResendDialog()
    }

    override fun onResetPasswordFailed() {
        view.hideProgressBar()
        view.showResendText()
        // This text is fixed in code, unlike the other messages, which go through getI18n.
        view.showToastMessage("Error, check your email and try again :(")
    }

    override fun onDigitsEntered(digits: CharSequence) {
        // Uses the token held at this moment, which may have come from the bundle or from a later
        // resend.
        val data = EmailPinRequestData(
            digits.toString(),
            temporaryPinToken,
            formValues
        )

        ModelFactories.accountDataModel()
            .validateTokenInvitation(data, selectedPageIndex)
            .observe(view.getLifecycleOwner(), tokenCallback)
    }

    /**
     * Lazy, so one observer instance is created on first use and reused for every PIN attempt.
     */
    private val tokenCallback by lazy {
        Observer<NetworkResult<*>> { result ->
            when (result) {
                is NetworkResult.Success<*> -> {
                    val response = result.data as DsInvitationTokenResponse
                    trackActivation(loginType, LoginProperty.State.Ok, null)
                    repository
                        .saveEmailToken(userEmail, response.token) {
                            view.showEventListFragment(userEmail)
                        }
                }

                is NetworkResult.Error -> {
                    Logger.logError(result.exception)
                    val httpCode = result.httpCode
                    trackActivation(loginType, LoginProperty.State.Ko, httpCode)
                    view.showInvalidCodeLayout()
                    view.clearPinFields(2000)

                    // Backend error codes for PIN validation
                    when (httpCode) {
                        1159 ->
                            view.displayInvalidCodeText(getI18n("activation.email_login_screen.expired_pin_code"))
                        1161 ->
                            view.displayInvalidCodeText(getI18n("activation.email_login_screen.invalid_pin_code"))
                        1162 ->
                            view.displayInvalidCodeText(getI18n("activation.email_login_screen.reached_limit_pin_code"))
                        1163 ->
                            view.displayInvalidCodeText(getI18n("activation.email_login_screen.invalid_pin_code_limit"))
                        else -> httpCode?.let {
                            view.showBackEndErrorDialog(it, null)
                        }
                    }
                }

                is NetworkResult.Loading -> Logger.debug("validating token...")
            }
        }
    }

    override fun onCountdownFinished() {
        view.displayResendText(bundle?.getString("resend_text", ""))
    }

    fun showResendDialog() {
        view.showDialog(
            getI18n(
                activationType.emailResendDialogTitle
                    ?: "activation.email_login_screen.dialog_title"
            ),
            getI18n(
                activationType.emailResendDialogMessage
                    ?: "activation.email_login_screen.dialog_message"
            ),
            getI18n("general.ok"),
            "",
            null
        )
    }
}
