/*
 * Runs an email-based activation screen. start() reads the arguments Bundle to choose
 * account-login or standard activation, fills the view's texts and leaves the button disabled.
 * submit() either sends code-like input to the legal requirements lookup, or validates the email
 * and runs EmailActivationCallback as a background task. That callback reads isAccountActivation
 * and activationType, which start() sets, so start() must run before submit(). On success the
 * callback builds a Bundle for the confirmation or form screen; on failure it unwraps the error
 * and calls onActivationError, which reports it and restores the button.
 */
package o

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Patterns
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.tasks.BackEndTask
import com.prirero.android.utils.analytics.properties.LoginProperty
import app.EmailActivationTask
import common.ActivationPagePresenter
import java.util.concurrent.ExecutionException

class EmailPresenter private constructor(
    private val arguments: Bundle?,
    private val view: EmailContract.View,
    brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), EmailContract.Presenter {

    /**
     * Set only in start() from the "is_account_activation" argument. It selects the tracked
     * activation type and the fallback i18n keys, both in start() and in the callback.
     */
    private var isAccountActivation: Boolean = false
    /**
     * Read by start() and EmailActivationCallback.onSuccess; reading it before start() assigns it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activationType: ActivationInfo.ActivationType

    /**
     * Passes BrandingManager itself as the branding dependency.
     */
    constructor(arguments: Bundle?, view: EmailContract.View) : this(arguments, view, BrandingManager)

    override fun start() {
        applyTheme()

        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
        }

        // getBoolean gives false for a missing key, and the elvis gives false for a null Bundle.
        isAccountActivation = arguments?.getBoolean("is_account_activation") ?: false

        if (isAccountActivation) {
            // For account activation, the hint and description come straight from the arguments,
            // and null is passed to the view if those keys are absent.
            activationType = activationTypeAt(ActivationInfo.Type.AccountLogin.id)
            view.displayEmailInputHint(arguments?.getString("email_hint"))
            view.displayEmailInputDescription(arguments?.getString("email_description"))
        } else {
            // For standard activation, texts come from the type's configuration, with fixed i18n
            // keys used when a field is null.
            activationType = activationTypeAt(ActivationInfo.Type.Standard.id)
            view.displayEmailInputHint(
                getI18n(
                    activationType.placeholder ?: "activation.email_login_screen.placeholder"
                )
            )
            view.displayEmailInputDescription(
                getI18n(activationType.hint ?: "activation.email_login_screen.hint"))
        }


        view.displayButtonText(getI18n(activationType.continueLabel ?: "instantiation.continue_button_title"))
        view.hideProgressBar()
        view.showButton()
        // onInputChanged and onEmailChanged later enable the button through
        // updateContinueButtonState.
        view.disableButton()
    }

    override fun onInputChanged() = updateContinueButtonState()

    override fun submit() {
        val inputtedEmail = view.getEmailInputValue()
        // Accepted requirements are stored before either branch, so they are saved even when the
        // email check below fails.
        storeAcceptedLegalRequirementIds()
        // Input without "@" is an activation code; its first three characters are the short code
        if (!inputtedEmail.contains("@")) {
            // For example, "ABC123" gives short code "ABC" while EventPolicyCallback gets the
            // whole input; take(3) passes shorter input whole.
            Injection.legalRequirementsManager.getLegalRequirementsForBrandAndShortCode(
                brandName(),
                inputtedEmail.take(3),
                EventPolicyCallback(this, inputtedEmail),
                "ActivationPagePresenter"
            )
            return
        }
        val email: CharSequence = view.getEmailInputValue()
        val isEmailFormatValid = if (email.isBlank()) {
            view.showErrorOnTextInputField("This field cannot be empty")
            false
        } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            true
        } else {
            view.showErrorOnTextInputField(getI18n("account.email.invalid"))
            false
        }

        if (isEmailFormatValid) {
            // The button is swapped for the progress bar while the request runs; both success
            // branches and onActivationError swap them back.
            view.hideButton()
            view.showProgressBar()
            // The task receives the typed email and the current selectedPageIndex.
            EmailActivationCallback(this).execute(
                inputtedEmail,
                selectedPageIndex
            )
        }
    }

    override fun onEmailChanged(emailInputValue: String) = updateContinueButtonState()

    /**
     * A null e (a failure that is not a back-end error) skips the dialog but still tracks a Ko
     * event, with a null event name, and restores the button.
     */
    fun onActivationError(e: BackEndTask.BackEndException?) {
        e?.let { view.showBackEndErrorDialog(it.code, it.detail) }
        // The back-end error code doubles as the tracked event name.
        val eventName = e?.code
        if (isAccountActivation) {
            trackActivationEvent(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ko, eventName)
        } else {
            trackActivationEvent(ActivationInfo.Type.Standard, LoginProperty.State.Ko, eventName)
        }

        view.showButton()
        view.hideProgressBar()
    }

    private fun updateContinueButtonState() {
        // The button is enabled only for non-blank input once every legal requirement is accepted.
        if (view.getEmailInputValue().isBlank() || !allLegalRequirementsAccepted()) {
            view.disableButton()
        } else {
            view.enableButton()
        }
    }

    /**
     * Keeps the presenter so the finished task can read its mode, activationType and view.
     */
    private class EmailActivationCallback internal constructor(private val presenter: EmailPresenter) : EmailActivationTask() {

        override fun onSuccess(response: Any?) {
            // Unchecked cast: the task result is treated as a DsEmailActivationResponse.
            val result = response as DsEmailActivationResponse?
            if (presenter.isAccountActivation) {
                presenter.trackActivationEvent(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ok, null)
                result!!.let {
                    val bundle = createBundle().apply {
                        putString("title", presenter.getI18n(
                                presenter.activationType.confirmationTitle
                                        ?: "activation.account_login_screen.confirmation_title"))
                        putString("message", presenter.getI18n(
                                presenter.activationType.confirmationText
                                        ?: "activation.account_login_screen.confirmation_text"))
                        putString("user_email", presenter.view.getEmailInputValue())
                        putString("button_text", presenter.getI18n(
                                presenter.activationType.confirmationOpenEmailButton
                                        ?: "activation.account_login_screen.confirmation_open_email_button"))
                        putString("question_text", presenter.getI18n(
                                presenter.activationType.confirmationSecondaryText
                                        ?: "activation.account_login_screen.confirmation_secondary_text"))
                        putString("resend_text", presenter.getI18n(
                                presenter.activationType.confirmationSecondaryButtonTitle
                                        ?: "activation.account_login_screen.confirmation_secondary_button_title"))
                        putBoolean("is_account_activation", true)
                        // The response token goes to the confirmation screen as the temporary pin
                        // token.
                        putString("temporary_pin_token", it.token)
                        // An empty map is passed because no form fields were filled in this path.
                        putSerializable("form_values_arg", HashMap<String, Any>())
                    }
                    presenter.view.showButton()
                    presenter.view.hideProgressBar()
                    presenter.view.showActivationSuccess(bundle)
                }
            } else {
                presenter.trackActivationEvent(ActivationInfo.Type.Standard, LoginProperty.State.Ok, null)
                result!!.let {
                    // A non-empty form list means the user must fill more fields, so the whole
                    // response goes to the form screen. Otherwise the flow ends on the same
                    // confirmation screen as account activation, but with email_login_screen
                    // fallback keys.
                    if (it.form.size > 0) {
                        val bundle = createBundle().apply {
                            putParcelable("email_activation_response_arg", it)
                            putSerializable("email_user_arg", presenter.view.getEmailInputValue())
                        }
                        presenter.view.showButton()
                        presenter.view.hideProgressBar()
                        presenter.view.showActivationForm(bundle)
                    } else {
                        val tempPin = it.token
                        val bundle = createBundle().apply {
                            putString("title", presenter.getI18n(
                                    presenter.activationType.confirmationTitle
                                            ?: "activation.email_login_screen.confirmation_title"))
                            putString("message", presenter.getI18n(
                                    presenter.activationType.confirmationText
                                            ?: "activation.email_login_screen.confirmation_text"))
                            putString("user_email", presenter.view.getEmailInputValue())
                            putString("button_text", presenter.getI18n(
                                    presenter.activationType.confirmationOpenEmailButton
                                            ?: "activation.email_login_screen.confirmation_open_email_button"))
                            putString("question_text", presenter.getI18n(
                                    presenter.activationType.confirmationSecondaryText
                                            ?: "activation.email_login_screen.confirmation_secondary_text"))
                            putString("resend_text", presenter.getI18n(
                                    presenter.activationType.confirmationSecondaryButtonTitle
                                            ?: "activation.email_login_screen.confirmation_secondary_button_title"))
                            // false tells the confirmation screen this was a standard activation.
                            putBoolean("is_account_activation", false)
                            putString("temporary_pin_token", tempPin)
                            putSerializable("form_values_arg", HashMap<String, Any>())
                        }
                        presenter.view.showButton()
                        presenter.view.hideProgressBar()
                        presenter.view.showActivationSuccess(bundle)
                    }
                }
            }
        }

        override fun onError(t: Throwable) {
            super.onError(t)
            // Background failures may arrive wrapped in ExecutionException. The cause is unwrapped
            // so a BackEndException inside is still recognised, after super.onError has run.
            val e = if (t is ExecutionException) t.cause else t
            if (e is BackEndTask.BackEndException) {
                presenter.onActivationError(e)
            } else {
                // Any other throwable is reported as a null error: no dialog, but the event is
                // tracked and the button restored.
                reportEmptyError(presenter)
            }
        }
    }

    /**
     * A DatabaseAction whose execute() begins a transaction on the given database and returns
     * null. As with any SQLiteDatabase transaction, the caller must later end it.
     */
    internal class TransactionStarter : DatabaseAction {

        private lateinit var database: SQLiteDatabase

        /**
         * The no-argument constructor leaves database unset, so only the public constructor yields
         * a usable instance.
         */
        private constructor()

        constructor(database: SQLiteDatabase) {
            this.database = database
        }

        override fun execute(): Any? {
            database.beginTransaction()
            return null
        }
    }

    companion object {

        /**
         * Sends non-back-end failures down the same path as back-end ones.
         */
        private fun reportEmptyError(presenter: EmailPresenter) {
            presenter.onActivationError(null)
        }

        private fun createBundle(): Bundle {
            return Bundle()
        }
    }
}
