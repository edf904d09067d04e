/*
 * Runs an activation screen where the user enters a branding value: start overwrites the stored
 * branding and disables the button, input changes enable it only for non-blank text, and submit
 * sends the text to the branding manager through a BrandingCallback. That callback saves the
 * branding and calls onBrandingSaved, which either activates straight away or first loads
 * activation info. The failure handlers restore the button and fall back to the activation pages
 * through routeByPages.
 */
package o

import com.prirero.android.models.ActivationInfo
import common.ActivationPagePresenter

class ActivationUniversalLoginPresenter private constructor(
   internal val view: ActivationUniversalLoginContract.View,
   brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), ActivationUniversalLoginContract.Presenter {
   private val activationType: ActivationInfo.ActivationType = activationTypeAt(ActivationInfo.Type.Sso.id)

   constructor(view: ActivationUniversalLoginContract.View) : this(view, BrandingManager)

   private fun routeByPages() {
      // More than one page opens the list; otherwise the single page at index 0 opens directly,
      // and an empty page list makes pages[0] throw.
      if (activationInfo.pages.size > 1) {
         view.showActivationListPageFragment()
      } else {
         val type = activationInfo.pages[0].type
         onActivationPageSelected(type, 0)
      }
   }

   override fun onActivationFailed() {
      view.hideProgressBar()
      view.showButton()
      view.enableButton()
      routeByPages()
   }

   override fun onBrandingInputChanged(branding: String) {
      if (branding.isBlank()) {
         view.disableButton()
      } else {
         view.enableButton()
      }
   }

   fun onError(msg: String?) {
      if (msg != null) {
         view.showToastMessage(msg)
      }
      view.hideProgressBar()
      view.showButton()
      view.disableButton()
   }

   override fun submit() {
      view.hideButton()
      view.showProgressBar()
      val brand = view.getBrandingInputValue()
      brandingManager.submitBranding(brand, BrandingCallback(this, brand))
   }

   fun onBrandingSaved() {
      if (hasActivationInfo()) {
         view.hideButton()
         view.showProgressBar()
         activateViaPublicApp()
      } else {
         loadActivationInfo()
      }
   }

   fun onSubmitFailure() {
      view.hideProgressBar()
      view.showButton()
      view.enableButton()
      routeByPages()
   }

   fun onSubmitSuccess() {
      view.hideProgressBar()
      view.showButton()
      view.disableButton()
   }

   override fun start() {
      // Writes an empty string as the stored branding before the input is shown, so an earlier
      // value does not carry over.
      brandingManager.saveBranding("")
      view.displayImage()
      view.displayBrandingInputHint(getI18n("rebranding.rebranding_labels.rebrand_placeholder"))
      view.displayBrandingDescription(getI18n("rebranding.rebranding_labels.rebrand_subtitle"))
      val continueLabel = activationType.continueLabel
      view.displayButtonText(getI18n(continueLabel ?: "instantiation.continue_button_title"))
      view.hideProgressBar()
      view.disableButton()
   }
}
