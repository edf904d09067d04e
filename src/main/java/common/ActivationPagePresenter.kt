/*
 * Drives the activation screens: it loads activation info, routes page selection to view
 * fragments, starts activation by code, resets passwords, rates password strength and themes the
 * action button. Data models return LiveData of NetworkResult, which lazily created observers
 * handle on the view's lifecycle before calling open no-op hooks that subclasses override. The
 * companion object holds state shared by every presenter instance: the loaded activation info, the
 * selected page index and the legal requirements with their acceptance flags. Activation info must
 * be loaded before getI18n, activationTypeAt or isActivationInfoPublicApp run, because they read
 * the lateinit property.
 */
package common

import android.graphics.Color

import com.prirero.copaa17.R

import androidx.lifecycle.Observer
import androidx.lifecycle.map

import com.prirero.android.activation.data.DsAccountLoginPasswordCheckResponse
import com.prirero.android.activation.data.DsAccountLoginPasswordRecoveryResponse
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams

import java.util.Locale

import kotlin.Pair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import o.AnalyticsTracker
import o.AppConfig
import o.BrandingManager
import o.ConnectivityChangedReceiver
import o.ModelFactories
import o.Injection
import o.LoginEvent
import o.Logger
import o.Translator

open class ActivationPagePresenter @JvmOverloads constructor(
    private val baseView: ActivationPageContract.View,
    val brandingManager: BrandingManager = BrandingManager
) : ActivationPageContract.Presenter {

    companion object {
        /**
         * Assigned only by the activation observer on a successful load; reading it earlier
         * throws, so callers can guard with hasActivationInfo.
         */
        lateinit var activationInfo: ActivationInfo

        fun hasActivationInfo() = ::activationInfo.isInitialized
        /**
         * Written only through onActivationPageSelected; activationTypeAt reads it to find the
         * current page.
         */
        var selectedPageIndex = 0
            private set
        /**
         * Replaced wholesale by loadLegalRequirements; the isAccepted flags on its items are
         * mutated in place by the view and by clearLegalRequirementAcceptance.
         */
        var legalRequirements = arrayListOf<LegalRequirement>()

        fun clearLegalRequirementAcceptance() {
            legalRequirements.forEach {
                it.isAccepted = false
            }
        }

        /**
         * Returns true for an empty list, so a brand whose requirements are missing counts as
         * fully accepted.
         */
        fun allLegalRequirementsAccepted(): Boolean {
            legalRequirements.forEach {
                if (!it.isAccepted)
                    return false
            }
            return true
        }

        fun storeAcceptedLegalRequirementIds(): Set<String> {
            // Duplicate ids collapse in the set, so the manager receives each accepted id once.
            val acceptedIds = legalRequirements.filter { it.isAccepted }.map { it.id }.toSet()
            Injection.legalRequirementsManager.storeAppLegalRequirementsAcceptedIds(acceptedIds)
            return acceptedIds
        }

        fun isActivationInfoPublicApp():Boolean {
            // True only when universal mode is off, the public flag is on and a public URL exists;
            // a public app with a null URL returns false.
            return !activationInfo.universalAppMode && activationInfo.publicApp && activationInfo.publicAppUrl != null
        }

        /**
         * Returns the selected page only when the index is below pages.size and that page's type
         * equals the argument; otherwise a default-constructed ActivationType is returned.
         * Example: with 2 pages and selectedPageIndex 2 the size check fails and the default comes
         * back.
         */
        fun activationTypeAt(activationTypeString:String): ActivationInfo.ActivationType {
            if(activationInfo.pages.size>selectedPageIndex)
                if(activationInfo.pages[selectedPageIndex].type == activationTypeString)
                    return activationInfo.pages[selectedPageIndex]
            return ActivationInfo.ActivationType()
        }
    }

    protected var isPasswordCheckEnabled = true

    private val passwordScores = HashMap<String, Int>()

    private val themeHelper = ThemeHelper.getInstance()
    private val stringResolver = Injection.translator()
    /**
     * Fallback button color used when the theme gives no usable color.
     */
    private val defaultButtonColor = "#FFFB4F15"

    /**
     * Prefers the branding manager's rebranding when it reports branding, else falls back to the
     * app config brand; used in analytics events, password reset and legal requirement lookup.
     */
    fun brandName(): String {
        return if (brandingManager.hasBranding())
            brandingManager.rebranding
        else
            AppConfig.instance.branding()
    }

    override fun trackActivation(
        activationType: ActivationInfo.Type,
        state: LoginProperty.State,
        source: Int?
    ) {
        val tracker = AnalyticsTracker.instance

        // The event is dispatched only when the tracker accepts it and the active event's user has
        // not set doNotTrack; with no active event, or a null user, tracking goes ahead.
        LoginEvent(activationType, brandName(), state, source).also {
            if (AnalyticsTracker.isValid(it)) {
                val doNotTrack = Injection.repository().hasActiveEvent() &&
                        Injection.repository().activeEvent.user?.doNotTrack == true
                if (!doNotTrack) {
                    tracker.dispatch(it)
                }
            }
        }
    }

    override fun trackActivationEvent(activationType: ActivationInfo.Type, state: LoginProperty.State, source: Int?) {
        val tracker = AnalyticsTracker.instance

        LoginEvent(activationType, brandName(), state, source).also {
            if (AnalyticsTracker.isValid(it)) {
                val doNotTrack = Injection.repository().hasActiveEvent() &&
                        Injection.repository().activeEvent.user?.doNotTrack == true
                if (!doNotTrack) {
                    tracker.dispatch(it)
                }
            }
        }
    }

    fun loadActivationInfo() {
        val dataModel = ModelFactories.activationDataModel()
        // Connectivity is sampled once here to pick the online or offline source; the observer
        // later re-checks it through isNetworkAvailable.
        val observable = if (ConnectivityChangedReceiver.isNetworkAvailable()) {
            dataModel.loadActivationInfoOnline()
        } else {
            dataModel.loadActivationInfoOffline()
        }

        observable.observe(baseView.getLifecycleOwner(), activationCallback)
    }

    override fun onPolicyAccepted(activationCode: String) {
        // Accepting the event policy goes straight to the same activation path as entering a code.
        launchActivateWithCode(activationCode)
    }

    override fun onDestroy() {}

    fun launchActivateWithCode(activationCode: String) {
        //If the user is trying to activate with a regular activation code then check if it's an already activated event
        // The check runs on the repository's dispatcher; the view is shown on the main thread.
        Injection.scope.launch(Dispatchers.Main) {
            // Uppercasing with Locale.ENGLISH keeps the lookup independent of device locale, so
            // "abc1" is always checked as "ABC1".
            val isActivated = ActivationRepository.instance.isEventActivated(activationCode.uppercase(Locale.ENGLISH))
            val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)
            val directions = SyncFragment.toDirections(activationCode, syncParams, null)
            // A new code opens the sync screen; an already activated one instead gets a dialog
            // that carries the code so the view can reopen that event.
            if (!isActivated) {
                baseView.showFragment(directions.actionId, directions.arguments, false, true)
            } else {
                //show a confirmation dialog
                val message = stringResolver.translate("instantiation.already_activated")
                val description = stringResolver.translate("instantiation.reopen_activated_event")
                val acceptAction = stringResolver.translate("general.ok")
                val cancelAction = stringResolver.translate("general.cancel")
                baseView.showDialog(
                    message,
                    description,
                    acceptAction,
                    cancelAction,
                    activationCode
                )
            }
        }
    }

    fun activateViaPublicApp() {
        // On success the returned code is tracked and passed to launchActivateWithCode, so
        // public-app activation reuses the normal code flow.
        ModelFactories.activationDataModel().activateViaPublicApp()
            .observe(baseView.getLifecycleOwner(), activationCodeCallback)
    }

    fun resetPassword(email: String, appSchemeId: String) {
        val resetObservable = ModelFactories.passwordDataModel().resetPassword(
                email, appSchemeId, brandName()
        )

        resetObservable.observe(baseView.getLifecycleOwner(), resetPasswordCallback)
    }

    /**
     * Lazy delegation makes one observer instance per presenter, reused by every
     * loadActivationInfo call.
     */
    private val activationCallback by lazy {
        object: Observer<NetworkResult<*>> {
            override fun onChanged(value: NetworkResult<*>) {
                when (value) {
                    is NetworkResult.Loading -> {
                        Logger.d("loading activation...")
                    }
                    is NetworkResult.Success -> {
                        // Stored before the network check because the offline branch's getI18n
                        // calls read activationInfo.i18n.
                        activationInfo = value.data as ActivationInfo

                        // Even with info loaded (possibly from the offline source), no connection
                        // means the view shows failure texts and an enabled button instead of
                        // calling onActivationLoaded.
                        if (isNetworkAvailable()) {
                            onActivationLoaded()
                        }
                        else {
                            // No internet connection
                            Logger.w("No Internet connection")
                            baseView.hideProgressBar()
                            baseView.showButton()
                            baseView.enableButton()
                            baseView.displayTitleText(getI18n("activation.welcome_screen.welcome_fail_title"))
                            baseView.displayDescriptionText(getI18n("activation.welcome_screen.welcome_fail_text"))
                            baseView.displayButtonText(getI18n("activation.welcome_screen.welcome_fail_button"))
                        }
                    }
                    is NetworkResult.Error -> {
                        Logger.e(value.exception)
                        onActivationFailed()
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    private val activationCodeCallback by lazy {
        object: Observer<NetworkResult<*>> {
            override fun onChanged(value: NetworkResult<*>) {
                when (value) {
                    is NetworkResult.Loading -> {
                        Logger.d("loading activation code...")
                    }
                    is NetworkResult.Success -> {
                        // The data is the activation code string; success is tracked as Ok before
                        // activation starts, and errors below are tracked as Ko.
                        trackActivation(ActivationInfo.Type.PublicApp, LoginProperty.State.Ok, null)
                        launchActivateWithCode(value.data as String)
                    }
                    is NetworkResult.Error -> {
                        Logger.e(value.exception)
                        trackActivation(ActivationInfo.Type.PublicApp, LoginProperty.State.Ko, null)
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    private val resetPasswordCallback by lazy {
        object: Observer<NetworkResult<*>> {
            override fun onChanged(value: NetworkResult<*>) {
                when (value) {
                    is NetworkResult.Loading -> {
                        Logger.d("reset password...")
                    }
                    is NetworkResult.Success -> {
                        // A successful call whose response has ok set to false is treated as a
                        // failure, the same as a network error.
                        if ((value.data as DsAccountLoginPasswordRecoveryResponse).ok) {
                            onResetPasswordSucceeded()
                        } else {
                            onResetPasswordFailed()
                        }
                    }
                    is NetworkResult.Error -> {
                        Logger.e(value.exception)
                        onResetPasswordFailed()
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }


    fun onActivationPageSelected(activationTypeString: String, pageIndex: Int) {
        // Stored before dispatching so activationTypeAt sees the new page; an unmatched type
        // string updates the index but shows no fragment.
        selectedPageIndex = pageIndex
        when(activationTypeString) {
            ActivationInfo.Type.AccountLogin.id -> {
                baseView.showActivationAccountLoginLandingFragment()
            }
            ActivationInfo.Type.PublicLogin.id -> {
                baseView.showActivationPublicLoginFragment()
            }
            ActivationInfo.Type.Standard.id -> {
                baseView.showActivationEmailLoginFragment()
            }
            ActivationInfo.Type.ThirdPartyLogin.id -> {
                baseView.showActivationThirdPartyLoginFragment()
            }
            ActivationInfo.Type.Sso.id -> {
                baseView.showActivationSsoFragment()
            }
            ActivationInfo.Type.StandardPlus.id -> {
                baseView.showActivationEventLoginFragment()
            }

        }
    }

    fun loadLegalRequirements() {
        val categoryName = "ActivationPagePresenter"
        // The category name is passed as the last argument to the manager alongside the brand used
        // for lookup.
        Injection.legalRequirementsManager.getLegalRequirementsForBrand(brandName(), object: LegalRequirementsManager.LoadLegalRequirementsCallback {
            override fun onDownloadSuccess(requirements: ArrayList<LegalRequirement>) {
                // Success replaces the shared list, dropping any acceptance flags set on the
                // previous one.
                legalRequirements = requirements
                onLegalRequirementsLoaded()
            }

            override fun onDownloadFailed(error: Throwable) {
                // Failure leaves the previous list in place and only forwards the error message,
                // which may be null.
                onLegalRequirementsFailed(error.message)
            }

            override fun onDownloadMissing() {
                // Missing requirements reset the list to empty, so allLegalRequirementsAccepted
                // then returns true.
                legalRequirements = arrayListOf()
                onLegalRequirementsMissing()
            }
        }, categoryName)
    }

    fun checkPasswordStrength(password: String) {
        // Cached scores skip the network; a miss pairs the result with its password so the shared
        // callback caches the score under the right key even if the user has typed on since.
        if (passwordScores.containsKey(password)) {
            showPasswordStrength(passwordScores[password])
        } else {
            val observable = ModelFactories.passwordDataModel().checkPasswordStrength(password)
            observable.map { networkResult -> Pair(password, networkResult) }.observe(baseView.getLifecycleOwner(), passwordCheckCallback)
        }
    }

    open fun showPasswordStrength(score: Int?) {}

    /**
     * Scores map 0 to low, 1 to medium and 2 to strong; any other value, including 3, negatives
     * and null, falls to very strong. Missing translations become empty text through orEmpty.
     */
    fun showPasswordDescription(passwordScore: Int?) {
        if (baseView is ActivationPageContract.PasswordView) {
            // the second argument is the color resource of the description
            when (passwordScore) {
                0 -> baseView.displayPasswordDescription(
                    findI18nString("general.password_check.low").orEmpty(),
                    R.color.password_low
                )
                1 -> baseView.displayPasswordDescription(
                    findI18nString("general.password_check.medium").orEmpty(),
                    R.color.password_medium
                )
                2 -> baseView.displayPasswordDescription(
                    findI18nString("general.password_check.strong").orEmpty(),
                    R.color.password_strong
                )
                else -> baseView.displayPasswordDescription(
                    findI18nString("general.password_check.very_strong").orEmpty(),
                    R.color.password_very_strong
                )

            }
        }
    }

    /**
     * No-op hooks called by the observers and callbacks above; subclasses override the ones their
     * screen needs.
     */
    open fun onLegalRequirementsLoaded() {}
    open fun onLegalRequirementsFailed(message: String?) {}
    open fun onLegalRequirementsMissing() {}
    open fun onActivationLoaded() {}
    open fun onActivationFailed() {}
    open fun onResetPasswordSucceeded() {}
    open fun onResetPasswordFailed() {}
    open fun isNetworkAvailable() = ConnectivityChangedReceiver.isNetworkAvailable()

    override fun start() {}

    private val passwordCheckCallback by lazy {
        object: Observer<Pair<String, NetworkResult<*>>> {
            override fun onChanged(value: Pair<String, NetworkResult<*>>) {
                val password = value.first
                val result = value.second
                when (result) {
                    is NetworkResult.Loading -> {
                        Logger.d("checking password strength...")
                    }
                    is NetworkResult.Success -> {
                        val responseData = result.data as DsAccountLoginPasswordCheckResponse
                        // Caching by exact password string means retyping an earlier password
                        // shows its score without another request.
                        passwordScores[password] = responseData.score!!
                        showPasswordStrength(responseData.score)
                    }
                    is NetworkResult.Error -> {
                        Logger.e(result.exception)
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    override fun clearPasswordScores(){
        // Emptying the cache makes the next check for every password go back to the network.
        passwordScores.clear()
    }

    override fun applyTheme() {
        val theme = themeHelper.eventTheme
        // Without activation-screen settings, colors come from the events list navigation bar
        // background and title; otherwise from the activation screens' button section. In both
        // cases getColor receives the default orange or white as its fallback.
        if (theme.getActivationScreens() == null) {
            val nav = theme.getNav("eventslist_nav")
            val backgroundColorCode = nav.path("navigation_bar").path("background_color").asText()
            val color = themeHelper.getColor(backgroundColorCode, Color.parseColor(defaultButtonColor))
            val fontColorCode = nav.path("navigation_bar").path("title").path("font_color").asText()
            val fontColor = themeHelper.getColor(fontColorCode, Color.WHITE)

            setButtonColors(color, fontColor)
        } else {
            val activationScreens = theme.getActivationScreens()
            val backgroundColorCode = activationScreens.path("button").path("background_color").asText()
            val color = themeHelper.getColor(backgroundColorCode, Color.parseColor(defaultButtonColor))
            val fontColorCode = activationScreens.path("button").path("title").path("font_color").asText()
            val fontColor = themeHelper.getColor(fontColorCode, Color.WHITE)

            setButtonColors(color, fontColor)
        }
    }

    /**
     * Open so subclasses can color more controls; the default only sets the button background and
     * font colors.
     */
    open fun setButtonColors(color: Int, fontColor: Int){
        baseView.setButtonColor(color)
        baseView.setButtonFontColor(fontColor)
    }

    fun getI18n(key: String?): String {
        // A non-null key is translated against activationInfo.i18n, an empty map when that is
        // null, so activationInfo must be loaded; a null key goes to plain translate.
        return if (key != null) stringResolver.translateWith(key, activationInfo.i18n.orEmpty() as Map<String, Any>) else stringResolver.translate(key)
    }

    /**
     * A translation equal to its key is treated as missing and yields null, so getI18nOrEmpty
     * returns "" instead of echoing the key.
     */
    private fun findI18nString(key: String?): String? = stringResolver.translate(key).takeIf { it != key }

    fun getI18nOrEmpty(key: String?): String {
        return findI18nString(key) ?: ""
    }

    /**
     * Shows the event policy for the given activation code, or activates directly when the event has none.
     */
    class EventPolicyCallback(
        private val presenter: ActivationPagePresenter,
        private val activationCode: String
    ) : LegalRequirementsManager.LoadLegalRequirementsCallback {

        /**
         * Requirements found for the code are shown in a policy dialog; accepting it leads back to
         * onPolicyAccepted with the code.
         */
        override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
            presenter.baseView.showEventPolicyDialog(activationCode, legalRequirements)
        }

        override fun onDownloadFailed(error: Throwable) {
            Logger.e(error.toString())
            // The failure is logged and the view shows a back-end error dialog instead of
            // activating.
            presenter.baseView.showBackEndErrorDialog(1721, null)
        }

        override fun onDownloadMissing() {
            // An event without a policy skips the dialog and activates with the code at once.
            presenter.launchActivateWithCode(activationCode)
        }
    }
}
