/*
 * Pairs the landing page's view with its presenter. The view shows the footer labels, the
 * universal-app or default image and the scan icon, and opens the mail, custom-tab and license
 * screens. The presenter is called by the view on creation and on each click.
 */
package shared

import com.prirero.android.models.ActivationInfo
import common.ActivationPageContract

interface LandingPageContract {

    interface LandingPageView : ActivationPageContract.View {
        /**
         * The presenter passes an empty string here when the footer has no email or url to link
         * to.
         */
        fun setLeftFooterLabel(text: String?)
        fun setCenterFooterLabel(text: String?)
        fun setRightFooterLabel(text: String?)
        fun showUniversalAppLabel()
        fun hideUniversalAppLabel()
        fun showFossLibraryLabel()
        fun hideFossLibraryLabel()
        fun setUniversalAppLabel(label: String)
        fun createMailIntent(footer: ActivationInfo.Footer)
        fun createCustomTabsIntent(footer: ActivationInfo.Footer)
        fun showUniversalAppImage()
        fun themeUniversalAppImageBackgroundColor()
        fun showDefaultAppImage()
        fun showScanIcon()
        fun hideScanIcon()
        fun showOpenSourceDialog()
    }

    interface LandingPagePresenter {
        fun onViewCreated()
        fun onButtonClicked()
        fun onLeftFooterClicked()
        fun onCenterFooterClicked()
        fun onRightFooterClicked()
        fun onUniversalDescriptionClicked()
        fun onScanIconClicked()
    }
}
