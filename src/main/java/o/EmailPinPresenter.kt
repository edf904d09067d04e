package o

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import okhttp3.Response

/**
 * The branding manager is passed in here; the public constructor below takes it from Injection.
 */
class EmailPinPresenter private constructor(
    private val appSchemeId: String,
    private val bundle: Bundle?,
    val view: EmailPinContract.View,
    brandingManager: BrandingManager
) : BasePresenter(view, brandingManager), EmailPinContract.Presenter {

    constructor(
        appSchemeId: String,
        bundle: Bundle?,
        view: EmailPinContract.View
    ) : this(appSchemeId, bundle, view, Injection.provideBrandingManager())

    lateinit var activationType: ActivationInfo.ActivationType
    private var isRecoverPassword: Boolean = false
    private var isAccountActivation: Boolean = false
    private var isPublicActivation: Boolean = false
    lateinit var userEmail: String
    private var temporaryPinToken = ""
    private var formValues = HashMap<String, String>()

    /**
     * Needs a non-null bundle. It reads the flags, picks the activation type, and restores the PIN
     * token and form values.
     */
    override fun loadArguments() {
        bundle!!.apply {
            isRecoverPassword = getBoolean("is_recover_password", false)
            isAccountActivation = getBoolean("is_account_activation")
            isPublicActivation = getBoolean("is_public_activation")
        }

        // Account activation and password recovery both use AccountLogin. Public activation
        // applies only when neither is set, and Standard is the fallback.
        activationType = when {
            isAccountActivation || isRecoverPassword -> activationTypeFor(ActivationInfo.Type.AccountLogin.id)
            isPublicActivation -> activationTypeFor(ActivationInfo.Type.PublicLogin.id)
            else -> activationTypeFor(ActivationInfo.Type.Standard.id)
        }

        userEmail = bundle.getString("user_email", "")
        temporaryPinToken = bundle.getString("temporary_pin_token", "")
        // A restored token means a PIN was already sent, so the PIN entry shows at once.
        if (temporaryPinToken.isNotEmpty()) view.showPinLayout()
        bundle.getSerializable("form_values_arg")?.let { formValues = it as HashMap<String, String> }
    }

    override fun displayArguments() {
        bundle?.run {
            view.displayTitleText(getString("title", ""))
            // "{0}" becomes the email after two line breaks, e.g. "Code sent to{0}" shows the
            // address after a blank line.
            view.displayDescriptionText(
                getString("message", "").replace("{0}", "\n\n$userEmail")
            )
            // The question text appears only while there is no PIN token yet.
            if (temporaryPinToken.isBlank()) {
                view.displayQuestionText(getString("question_text", ""))
            }
            view.hideProgressBar()
            view.displayOpenEmailText(getString("button_text", ""))
            view.displayResendText(getString("resend_text", ""))
        }
    }

    /**
     * When offline, nothing is sent and only the no-internet dialog appears. When online, every
     * branch hides the resend text first and shows it again on success or error.
     */
    override fun resendPin() {
        if (NetworkChecker.isOnline()) {
            view.hideResendText()
            view.showProgressBar()
            if (isRecoverPassword) {
                resetPassword(userEmail, appSchemeId)
            } else if (isPublicActivation) {
                activationType.endpoint?.let { endpoint ->
                    val publicLoginParams = bundle!!.getSerializable("public_login_params") as
                        HashMap<String, String>
                    object : HttpCallback(endpoint, publicLoginParams) {
                        override fun onSuccess(response: Response) {
                            view.hideProgressBar()
                            view.showResendText()
                            showResendDialog()
                        }

                        override fun onError(throwable: Throwable) {
                            val message = throwable.message
                            view.hideProgressBar()
                            view.showResendText()
                            if (message != null) {
                                view.showToastMessage(message)
                            }
                        }
                    }.execute()
                }
            } else {
                object : ApiCallback() {

                    override fun onSuccess(emailActivationResponse: DsEmailActivationResponse) {
                        // The new token replaces the restored one, so later PIN submissions send
                        // it.
                        temporaryPinToken = emailActivationResponse.token
                        view.hideProgressBar()
                        view.showResendText()
                        showResendDialog()

                        if (temporaryPinToken.isNotEmpty()) {
                            // The countdown starts only when the response carried a token; 120 is
                            // passed as its length.
                            view.startResendCountDown(bundle?.getString("resend_text", ""), 120)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        val message = throwable.message
                        view.hideProgressBar()
                        view.showResendText()
                        Logger.error(message)
                    }
                }.execute(userEmail, BasePresenter.getSelectedPageIndex())
            }
        } else {
            view.showNoInternetDialog()
        }
    }

    override fun onOpenEmailClicked() {
        view.openEmailApp()
    }

    override fun onResetPasswordSucceeded() {
        view.hideProgressBar()
        view.showResendText()
        showResendDialog()
    }

    override fun onResetPasswordFailed() {
        view.hideProgressBar()
        view.showResendText()
        view.showToastMessage("Error, check your email and try again :(")
    }

    /**
     * Sends the typed digits together with the current token and the restored form values.
     */
    override fun submitPin(digits: CharSequence) {
        val data = EmailPinRequestData(
            digits.toString(),
            temporaryPinToken,
            formValues
        )

        ActivationApiHolder.api()
            .validateTokenInvitation(data, BasePresenter.getSelectedPageIndex())
            .observe(view.getLifecycleOwner(), tokenCallback)
    }

    /**
     * Created lazily once, so every submission observes with the same instance.
     */
    private val tokenCallback by lazy {
        ResultObserver<NetworkResult> { result ->
            when (result) {
                is NetworkResult.Success<*> -> {
                    val response = result.data as DsInvitationTokenResponse
                    logActivation(this.activationType.type, LoginProperty.State.Ok, null)
                    // The event list opens only after the token is saved for this email.
                    Injection.provideActivationRepository()
                        .saveEmailToken(userEmail, response.token) {
                            view.showEventListFragment(userEmail)
                        }
                }

                is NetworkResult.Error -> {
                    Logger.logError(result.exception)
                    val httpCode = result.httpCode
                    logActivation(this.activationType.type, LoginProperty.State.Ko, httpCode)
                    // Every failure shows the invalid-code layout and clears the fields, whatever
                    // the code.
                    view.showInvalidCodeLayout()
                    view.clearPinFields(2000)

                    // Backend error codes for PIN validation
                    when (httpCode) {
                        // Known codes pick the expired, invalid, reached-limit or invalid-limit
                        // message. Any other non-null code opens the backend error dialog, and a
                        // null code adds nothing.
                        1159 ->
                            view.displayInvalidCodeText(getString("activation.email_login_screen.expired_pin_code"))
                        1161 ->
                            view.displayInvalidCodeText(getString("activation.email_login_screen.invalid_pin_code"))
                        1162 ->
                            view.displayInvalidCodeText(getString("activation.email_login_screen.reached_limit_pin_code"))
                        1163 ->
                            view.displayInvalidCodeText(getString("activation.email_login_screen.invalid_pin_code_limit"))
                        else -> httpCode?.let {
                            view.showBackEndErrorDialog(it, null)
                        }
                    }
                }

                is NetworkResult.Loading -> Logger.debug("validating token...")
            }
        }
    }

    override fun restoreResendText() {
        view.displayResendText(bundle?.getString("resend_text", ""))
    }

    /**
     * Falls back to the generic title and message keys when the activation type defines none.
     */
    fun showResendDialog() {
        BaseContract.View.Dialogs.show(
            view,
            getString(
                activationType.emailResendDialogTitle
                    ?: "activation.email_login_screen.dialog_title"
            ),
            getString(
                activationType.emailResendDialogMessage
                    ?: "activation.email_login_screen.dialog_message"
            ),
            getString("general.ok"),
            null
        )
    }

    /**
     * get() returns the helper's writable database on each call; the supplier stores only the
     * helper.
     */
    class DatabaseSupplier private constructor() : DataSource.DataSupplier {
        private lateinit var fragment: DatabaseHelper

        constructor(fragment: DatabaseHelper) : this() {
            this.fragment = fragment
        }

        override fun get(): SQLiteDatabase {
            return fragment.writableDatabase
        }
    }
}
