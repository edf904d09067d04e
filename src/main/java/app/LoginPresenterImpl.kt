/*
 * Runs the email step of account login. loadContent fills the view with the legal policies, the
 * input hint, the button text and a disabled button, and later email edits and policy checks
 * re-evaluate whether the button is enabled. onLoginClicked checks connectivity and the email
 * format, then swaps the button for a progress bar and asks the repository whether the account
 * exists. Each result is paired with the email it was made for and sent to one lazily created
 * listener. That listener restores the button and routes the view to the existing-account or
 * new-account screen.
 */
package app

import android.util.Patterns
import com.prirero.android.activation.account.DsPrireRoAccountExistsResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountDataSource
import com.prirero.android.models.result.NetworkResult
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import common.ActivationPagePresenter
import o.AppConfig
import o.BrandingManager
import o.EmailResultPairer
import o.Injection
import o.Logger
import o.ConnectivityChangedReceiver

class LoginPresenterImpl : ActivationPagePresenter, LoginPresenter {

    val view: LoginView
    private val repository: AccountDataModel<out AccountDataSource>
    private val appSchemeId = AppConfig.instance.scheme()

    /**
     * Resolved once when the presenter is created, and read both for the consent rule and for the
     * email placeholder.
     */
    private val accountType = activationTypeAt(ActivationInfo.Type.AccountLogin.id)

    /**
     * Lazy, so all clicks share one Observer instance. The paired email lets it show the address
     * that was checked rather than whatever the input field holds now.
     */
    private val accountExistsListener: Observer<Pair<String, NetworkResult<*>>> by lazy {
        Observer<Pair<String, NetworkResult<*>>> { result ->
            val (email, networkResult) = result
            // Loading only logs, so the progress bar stays up. Only Success and Error bring the
            // button back.
            when (networkResult) {
                is NetworkResult.Success -> {
                    // Success data must be a DsPrireRoAccountExistsResponse, otherwise this cast
                    // throws.
                    val accountExists = (networkResult.data as DsPrireRoAccountExistsResponse).exists
                    view.hideProgressBar()
                    view.showButton()
                    if (accountExists) view.showExistingAccount(email)
                    else view.showNewAccount(email)
                }

                is NetworkResult.Error -> {
                    Logger.error(networkResult.exception)
                    view.hideProgressBar()
                    view.showButton()
                }

                is NetworkResult.Loading -> {
                    Logger.debug("checking account exists...")
                }
            }
        }
    }

    constructor(repository: AccountDataModel<out AccountDataSource>, view: LoginView) : this(
        repository,
        view,
        BrandingManager
    )

    /**
     * The public constructor passes the BrandingManager object here, and it goes on to the
     * superclass.
     */
    private constructor(repository: AccountDataModel<out AccountDataSource>, view: LoginView, brandingManager: BrandingManager) : super(
        view,
        brandingManager
    ) {
        this.repository = repository
        this.view = view
    }

    override fun loadContent() {
        with(accountType) {
            // Legal requirements are loaded only when the account type demands consent, and
            // policies are added to the view only if some exist.
            if (requireLegalConsent) {
                loadLegalRequirements()
                if (legalRequirements.isNotEmpty()) {
                    view.addPrireRoPolicies(legalRequirements)
                }
            }

            view.hideProgressBar()
            view.showButton()
            // The button starts disabled, and only onEmailChanged or onPolicyChecked can enable
            // it.
            view.disableButton()
            view.displayEmailInputHint(
                getI18n(
                    emailPlaceholder ?: "activation.account_login_screen.email_placeholder"
                )
            )
            view.displayButtonText(getI18n("general.continue"))
        }
    }

    override fun onPolicyChecked() = updateButtonState()

    override fun onLoginClicked() {
        val email = view.getEmailInputValue()
        // Connectivity is tested before the format, so an offline user gets the dialog even for a
        // malformed address.
        if (ConnectivityChangedReceiver.isNetworkAvailable()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                view.showErrorOnEmailInputField(getI18n("account.email.invalid"))
                return
            }

            // The button stays hidden while the check runs, and the listener or
            // onReopenEventConfirmed brings it back.
            view.hideButton()
            view.showProgressBar()

            val accountExistsResult = repository
                .checkExists(
                    email,
                    appSchemeId,
                    brandName()
                )
            // Pairs each result of the check with the email it was made for
            val pairWithEmail: (NetworkResult<*>) -> Pair<String, NetworkResult<*>> = EmailResultPairer(email)
            val pairedResult = accountExistsResult.map { result -> pairWithEmail(result) }
            // Every click adds a new mapping, observed for the view's lifecycle with the same
            // listener.
            pairedResult.observe(view.getLifecycleOwner(), accountExistsListener)
        } else {
            view.showNoInternetDialog()
        }
    }

    override fun onReopenEventConfirmed() {
        view.hideProgressBar()
        view.showButton()
    }

    override fun onEmailChanged(emailInputValue: String) = updateButtonState()

    // The button is enabled only for a non-blank email and, if required, accepted legal consents
    private fun updateButtonState() {
        with(view) {
            // When consent is not required, the let yields true and the only remaining condition
            // is a non-blank email.
            if (getEmailInputValue().isNotBlank() && (accountType.requireLegalConsent.let {
                    if (it) allLegalRequirementsAccepted()
                    else true
                })) {
                view.enableButton()
            } else {
                view.disableButton()
            }
        }
    }
}
