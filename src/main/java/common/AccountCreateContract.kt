/*
 * Defines the calls between the account sign-up screen and AccountCreatePresenter. The presenter
 * reacts to view creation, policy ticks, password edits and the button, and sends hints, match
 * messages, policies and the success or error result back through the view.
 */
package common

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement

interface AccountCreateContract {

    interface View : ActivationPageContract.PasswordView {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun displayPasswordInputHint(passwordInputHint: String)
        fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String)
        fun showActivationSuccess(bundle: Bundle)
        /**
         * The presenter reads both fields again on each button-state check and on sign-up.
         */
        fun getPasswordInputValue(): String
        fun getPasswordConfirmationInputValue(): String
        fun displayPasswordConfirmMatch(message: String)
        fun displayPasswordConfirmNotMatch(message: String)
        fun showErrorDialog(title: String, message: String, labelPositiveButton: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onButtonClicked()
        fun onPolicyChecked()
        fun onPasswordChanged(password: String)
        fun onPasswordConfirmChanged(passwordConfirmed: String)
    }
}
