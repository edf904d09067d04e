/*
 * Drives the landing page through a load cycle: onViewCreated shows progress and starts
 * loadActivationInfo, and the onActivationLoaded and onActivationFailed overrides bring the button
 * back afterwards. A loaded flag kept here decides whether a button tap activates or only retries
 * the load.
 */
package shared

import common.ActivationPagePresenter

/**
 * Loads the activation info and picks the activation path for the landing page's main button:
 * the brand code in universal mode, the only page directly, or the list of pages.
 */
class LandingPagePresenterImpl(
    private val view: LandingPageContract.LandingPageView
) : ActivationPagePresenter(view), LandingPageContract.LandingPagePresenter {

    /**
     * Set only by a successful load and never cleared here; until then every button tap reloads
     * instead of activating.
     */
    private var isActivationInfoLoaded = false

    override fun onViewCreated() {
        applyTheme()
        // The button stays hidden while loading, so it can't be tapped before the info arrives.
        view.hideButton()
        view.showProgressBar()
        loadActivationInfo()
    }

    override fun onActivationLoaded() {
        isActivationInfoLoaded = true
        view.hideProgressBar()
        view.showButton()
        view.enableButton()

        if (activationInfo.universalAppMode) {
            view.showUniversalAppImage()
            view.themeUniversalAppImageBackgroundColor()
            view.setUniversalAppLabel(getI18n("activation.welcome_screen.universal_app_text"))
            view.showUniversalAppLabel()
            view.hideScanIcon()
        } else {
            view.showDefaultAppImage()
            view.hideUniversalAppLabel()
            view.showScanIcon()
        }

        view.displayTitleText(getI18n("activation.welcome_screen.welcome_title"))
        view.displayDescriptionText(getI18n("activation.welcome_screen.welcome_text"))
        view.displayButtonText(getI18n("activation.welcome_screen.welcome_button"))

        val footer = activationInfo.footer
        // An empty label takes the place of a footer link without an email (left) or url (right);
        // a null footer blanks both.
        view.setLeftFooterLabel(if (footer?.email.isNullOrBlank()) "" else getI18n("activation.welcome_screen.footer_contact"))
        view.setRightFooterLabel(if (footer?.url.isNullOrBlank()) "" else getI18n("activation.welcome_screen.footer_link"))
        view.setCenterFooterLabel(getI18n("general.open_source_licenses"))
        view.showFossLibraryLabel()

        // A public app starts its activation at once, without waiting for a tap.
        if (isActivationInfoPublicApp()) {
            activateViaPublicApp()
        }
    }

    /**
     * The button comes back enabled, but the loaded flag stays false, so the next tap retries the
     * load.
     */
    override fun onActivationFailed() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
    }

    override fun onButtonClicked() {
        // Offline or without activation info, the button retries the load.
        if (!isActivationInfoLoaded || !isNetworkAvailable()) {
            view.hideButton()
            view.showProgressBar()
            loadActivationInfo()
            return
        }
        val pages = activationInfo.pages
        when {
            activationInfo.universalAppMode -> view.showActivationUniversalLoginFragment()
            // A single page is opened directly at index 0; with no pages, no branch matches and
            // the tap does nothing.
            pages.size == 1 -> onActivationPageSelected(pages[0].type, 0)
            pages.size > 1 -> view.showActivationListPageFragment()
        }
    }

    override fun onLeftFooterClicked() {
        // Does nothing when the loaded info has no footer.
        activationInfo.footer?.let { view.createMailIntent(it) }
    }

    override fun onCenterFooterClicked() {
        view.showOpenSourceDialog()
    }

    override fun onRightFooterClicked() {
        activationInfo.footer?.let { view.createCustomTabsIntent(it) }
    }

    override fun onUniversalDescriptionClicked() {
        view.showActivationUniversalLoginFragment()
    }

    override fun onScanIconClicked() {
        view.showActivationWithScanFragment()
    }
}
