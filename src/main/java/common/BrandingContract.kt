package common

/** The set-branding dialog and its presenter. */
interface BrandingContract {

    interface BrandingView {
        /** What the dialog's host passes along with a branding to save. */
        interface BrandingViewListener

        fun setTitle(title: String)
        fun setSubtitle(subtitle: String)
        fun showToastMessage(message: String)
        fun closeView()
        fun showInputText()
        fun hideInputText()
        fun showProgressBar()
        fun hideProgressBar()
        fun disableButtons()
        fun enableButtons()
    }

    interface BrandingPresenter {
        fun start()
        fun saveBranding(branding: String, brandingViewListener: BrandingView.BrandingViewListener?)
        fun cancel()
    }
}
