/*
 * Extends the shared activation page view with the branding input, its hint, description and
 * image, and names the presenter's start, submit and input-change events.
 */
package o

import common.ActivationPageContract

interface ActivationUniversalLoginContract {

    interface View : ActivationPageContract.View {
        fun getBrandingInputValue(): String
        fun displayImage()
        fun displayBrandingDescription(description: String)
        fun displayBrandingInputHint(brandingHint: String)
    }

    interface Presenter {
        fun start()
        fun submit()
        fun onBrandingInputChanged(input: String)
    }
}
