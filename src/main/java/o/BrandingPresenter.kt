package o

import com.prirero.android.models.ActivationInfo

class BrandingPresenter private constructor(
   internal val view: BrandingContract.View,
   brandingManager: BrandingManager
) : BasePresenter(view, brandingManager), BrandingContract.RawContentsMap {
   /**
    * Resolved once at construction from the Sso type id.
    */
   private val activationType: ActivationInfo.ActivationType = activationTypeFor(ActivationInfo.Type.Sso.id)

   constructor(view: BrandingContract.View) : this(view, Injection.defaultBrandingManager())

   private fun routeByPages() {
      // With more than one page the list is shown; otherwise page 0 opens directly.
      if (activationInfo.pages.size > 1) {
         view.showActivationListPageFragment()
      } else {
         val type = activationInfo.pages[0].type
         showPage(type, 0)
      }
   }

   /**
    * On failure the button comes back enabled before routing to the activation pages.
    */
   override fun onActivationFailed() {
      view.hideProgressBar()
      view.showButton()
      view.enableButton()
      routeByPages()
   }

   override fun onBrandingChanged(branding: String) {
      // Whitespace-only input counts as blank and keeps the button disabled.
      if (branding.isBlank()) {
         view.disableButton()
      } else {
         view.enableButton()
      }
   }

   override fun onError(msg: String?) {
      if (msg != null) {
         view.showToastMessage(msg)
      }
      view.hideProgressBar()
      view.showButton()
      view.disableButton()
   }

   override fun onSubmit() {
      // The button is hidden before submitting so it cannot be pressed again; the brand goes to
      // the callback for saving on success.
      view.hideButton()
      view.showProgressBar()
      val brand = view.getBrandingInputValue()
      brandingManager.submitBranding(brand, BrandingCallback(this, brand))
   }

   override fun onSubmitClicked() {
      // Without activation info this click only loads it and does not activate.
      if (hasActivationInfo()) {
         view.hideButton()
         view.showProgressBar()
         activateViaPublicApp2()
      } else {
         loadActivationInfo()
      }
   }

   override fun onSubmitFailure() {
      view.hideProgressBar()
      view.showButton()
      view.enableButton()
      routeByPages()
   }

   override fun onSubmitSuccess() {
      view.hideProgressBar()
      view.showButton()
      view.disableButton()
   }

   override fun onViewCreated() {
      // Clears any stored branding before the screen is set up.
      brandingManager.saveBranding("")
      view.displayImage()
      view.displayBrandingInputHint(translate("rebranding.rebranding_labels.rebrand_placeholder"))
      view.displayBrandingDescription(translate("rebranding.rebranding_labels.rebrand_subtitle"))
      val continueLabel = activationType.continueLabel
      // Falls back to the generic continue label when the activation type has none.
      view.displayButtonText(translate(continueLabel ?: "instantiation.continue_button_title"))
      view.hideProgressBar()
      view.disableButton()
   }

   companion object {
      /** Exposes the presenter's translator to [BrandingCallback]. */
      @JvmStatic
      fun translatorOf(presenter: BrandingPresenter): Translator {
         return presenter.translator
      }
   }
}
