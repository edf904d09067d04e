/*
 * Declares the contract between a footer presenter and its view. The presenter receives taps on
 * the left, center and right footer items, plus load and dismiss events. The view shows or hides
 * labels, images, the scan icon and an open-source dialog, and starts custom-tab or mail intents
 * for an ActivationInfo.Footer.
 */
package o

import com.prirero.android.models.ActivationInfo

interface FooterContract {
    fun convert(value: Float): Float

    interface Presenter : BaseContract.BaseInteractor {
        fun onLeftFooterTapped()
        fun onCenterFooterTapped()
        fun onRightFooterTapped()
        fun onFooterDismissed()
        fun onFooterLoaded()
    }

    interface View : BaseContract.BaseView {
        fun hideUniversalAppLabel()
        fun setCenterFooterLabel(label: String)
        fun setLeftFooterLabel(label: String)
        fun setRightFooterLabel(label: String)
        fun showUniversalAppLabel()
        fun showDefaultAppImage()
        fun showUniversalAppImage()
        fun setUniversalAppLabel(label: String)
        fun hideFossLibraryLabel()
        fun showFossLibraryLabel()
        fun showOpenSourceDialog()
        fun themeUniversalAppImageBackgroundColor()
        fun createCustomTabsIntent(footer: ActivationInfo.Footer)
        fun createMailIntent(footer: ActivationInfo.Footer)
        fun showScanIcon()
        fun hideScanIcon()
    }
}
