/*
 * Defines the view and presenter calls that the activation screens share. ActivationPagePresenter
 * drives the View through text, button, progress, fragment and dialog calls, and it observes
 * results under getLifecycleOwner. PasswordView adds a strength line that showPasswordDescription
 * fills with a colour resource. The list and sign-up contracts extend these views.
 */
package common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

interface ActivationPageContract {

    interface View {
        fun displayTitleText(title: String)
        fun displayDescriptionText(description: String)
        fun displayButtonText(text: String)
        fun enableButton()
        fun disableButton()
        fun showButton()
        fun hideButton()
        fun setButtonColor(buttonColor: Int)
        fun setButtonFontColor(buttonFontColor: Int)
        fun showProgressBar()
        fun hideProgressBar()
        /**
         * launchActivateWithCode passes addToBackStack false and clearBackStack true when it opens
         * the sync screen for a new code.
         */
        fun showFragment(id: Int, bundle: Bundle?, addToBackStack: Boolean, clearBackStack: Boolean)
        fun showToastMessage(message: String)
        fun showActivationPublicLoginFragment()
        fun showActivationEmailLoginFragment()
        fun showActivationThirdPartyLoginFragment()
        fun showActivationSsoFragment()
        fun showActivationEventLoginFragment()
        fun showActivationAccountLoginLandingFragment()
        fun showActivationUniversalLoginFragment()
        fun showActivationWithScanFragment()
        fun showActivationListPageFragment()
        fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>)
        fun showEventListFragment(email: String)
        /**
         * additionalArg carries the activation code when an already activated event is offered for
         * reopening.
         */
        fun showDialog(title: String, message: String, positiveButtonLabel: String, negativeButtonLabel: String, additionalArg: Any?)
        fun showNoInternetDialog()
        /**
         * EventPolicyCallback calls this with code 1721 and no key when loading an event policy
         * fails.
         */
        fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?)
        fun getLifecycleOwner(): LifecycleOwner
    }

    /**
     * A page that also shows the strength of a typed password.
     */
    interface PasswordView : View {
        fun displayPasswordDescription(description: String, colorCode: Int)
    }

    interface Presenter {
        fun start()
        fun onDestroy()
        fun onPolicyAccepted(activationCode: String)
        fun trackActivation(activationType: ActivationInfo.Type, state: LoginProperty.State, source: Int?)
        fun trackActivationEvent(activationType: ActivationInfo.Type, state: LoginProperty.State, source: Int?)
        fun clearPasswordScores()
        fun applyTheme()
    }
}
