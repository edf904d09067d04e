package o

import android.util.Patterns
import com.prirero.android.activation.account.DsPrireRoAccountExistsResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult

class AccountLoginPresenter : BaseActivationPresenter, AccountLoginContract.Presenter {

    val view: AccountLoginContract.View
    private val appSchemeId: String

    private val accountType = getActivationType(ActivationInfo.Type.AccountLogin.id)

    /**
     * Created once on first use and shared by every continue click. Both Success and Error put the
     * button back, which undoes the hiding done in onContinueClicked.
     */
    private val accountExistsListener: DataObserver<Pair<String, NetworkResult>> by lazy {
        DataObserver<Pair<String, NetworkResult>> { result ->
            val (email, networkResult) = result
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
                    // An error is only logged. The email field shows no message, and the restored
                    // button lets the user try again.
                    Logger.error(networkResult.exception)
                    view.hideProgressBar()
                    view.showButton()
                }

                is NetworkResult.Loading -> {
                    // Loading leaves the progress bar shown by onContinueClicked in place.
                    Logger.debug("checking account exists...")
                }
            }
        }
    }

    constructor(appSchemeId: String, view: AccountLoginContract.View) : this(
        appSchemeId,
        view,
        Injection.provideBrandingManager()
    )

    private constructor(appSchemeId: String, view: AccountLoginContract.View, brandingManager: BrandingManager) : super(
        view,
        brandingManager
    ) {
        this.appSchemeId = appSchemeId
        this.view = view
    }

    override fun setupView() {
        with(accountType) {
            if (requireLegalConsent) {
                loadLegalPolicies()
                // Policies are added only when legal consent is required and at least one policy
                // was loaded.
                if (legalPolicies().isNotEmpty()) {
                    view.addPrireRoPolicies(legalPolicies())
                }
            }

            view.hideProgressBar()
            view.showButton()
            // The button starts disabled, and updateButtonState enables it once input and consents
            // allow.
            view.disableButton()
            // The default translation key is used when the activation type sets no placeholder.
            view.displayEmailInputHint(
                translate(
                    emailPlaceholder ?: "activation.account_login_screen.email_placeholder"
                )
            )
            view.displayButtonText(translate("general.continue"))
        }
    }

    override fun onLegalConsentChanged() = updateButtonState()

    override fun onContinueClicked() {
        val email = view.emailInputValue
        // Connectivity is checked before the email format, so when offline the dialog appears even
        // for an invalid address.
        if (NetworkState.isConnected()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                view.showErrorOnEmailInputField(translateError("account.email.invalid"))
                return
            }

            // The button stays hidden while the check runs, and the listener or resetLoadingState
            // brings it back.
            view.hideButton()
            view.showProgressBar()

            val accountExistsResult = AccountServiceProvider.accountService()
                .checkExists(
                    email,
                    appSchemeId,
                    getLocale()
                )
            // Pairs each result of the check with the email it was made for
            val pairWithEmail: (NetworkResult) -> Pair<String, NetworkResult> = EmailResultPairer(email)
            // Each result is paired with the email read at click time, so later edits to the input
            // do not change what the listener reports.
            val mapper = ResultMapper<NetworkResult, Pair<String, NetworkResult>> { result -> pairWithEmail(result) }
            val pairedResult = SourceMediator<Pair<String, NetworkResult>>()
            pairedResult.addSource(accountExistsResult, MappingObserver(pairedResult, mapper))
            // Every click adds a new mediator, observed for the view's lifecycle with the same
            // listener.
            pairedResult.observe(view.lifecycleOwner, accountExistsListener)
        } else {
            view.showNoInternetDialog()
        }
    }

    override fun resetLoadingState() {
        view.hideProgressBar()
        view.showButton()
    }

    override fun onEmailInputChanged(emailInputValue: String) = updateButtonState()

    // The button is enabled only for a non-blank email and, if required, accepted legal consents
    private fun updateButtonState() {
        with(view) {
            // When consent is not required, the consent state never affects the button.
            if (emailInputValue.isNotBlank() && (accountType.requireLegalConsent.let {
                    if (it) areLegalConsentsAccepted()
                    else true
                })) {
                view.enableButton()
            } else {
                view.disableButton()
            }
        }
    }
}
