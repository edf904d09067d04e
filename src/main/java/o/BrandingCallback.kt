/*
 * Relays the branding manager's result to the presenter: success stores the submitted branding
 * before calling onBrandingSaved, and failure restores the button and shows an error toast.
 */
package o

class BrandingCallback internal constructor(
   private var presenter: ActivationUniversalLoginPresenter,
   private var branding: String
) : BrandingManager.Callback {

   override fun onFailure() {
      presenter.view.hideProgressBar()
      presenter.view.showButton()
      presenter.view.showToastMessage(presenter.getI18n("rebranding.brand_error_text"))
   }

   override fun onSuccess() {
      presenter.brandingManager.saveBranding(branding)
      presenter.onBrandingSaved()
   }
}
