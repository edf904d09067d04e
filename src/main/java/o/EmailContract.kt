/*
 * Pairs the email activation page's view with its presenter. The presenter reads the typed text
 * through getEmailInputValue. It answers with errors, hints, policies or a Bundle, which goes
 * either to the success screen or to the form screen.
 */
package o

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement
import common.ActivationPageContract

interface EmailContract {

    interface View : ActivationPageContract.View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun getEmailInputValue(): String
        fun showErrorOnTextInputField(errorMessage: String)
        fun showActivationSuccess(bundle: Bundle)
        fun showActivationForm(bundle: Bundle)
        fun displayEmailInputHint(emailInputHint: String?)
        fun displayEmailInputDescription(emailInputDescription: String?)
    }

    interface Presenter {
        fun start()
        fun submit()
        fun onInputChanged()
        fun onEmailChanged(emailInputValue: String)
    }
}
