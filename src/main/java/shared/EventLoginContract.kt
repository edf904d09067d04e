/*
 * Splits the event login screen in two: a view that shows the texts, hints, policies and reopen
 * dialog and reads the two inputs, and a presenter that the view calls on creation, on each input
 * or checkbox change, on login and on cancel.
 */
package shared

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.legalrequirements.data.LegalRequirement
import common.ActivationPageContract

interface EventLoginContract {

    interface View : ActivationPageContract.View {
        fun activateWithActivationPlus(activationCode: String, activationPlus: NodeInfo.ActivationPlus)
        fun showReopenEventDialog(activationCode: String, title: String, message: String)
        fun displayEmailInputHint(emailInputHint: String)
        fun displayPasswordInputHint(passwordInputHint: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        /**
         * The presenter reads both inputs through these getters on every change instead of keeping
         * the values itself.
         */
        fun getEmailInputValue(): String
        fun getPasswordInputValue(): String
    }

    interface Presenter {
        fun onViewCreated()
        fun onLoginClicked()
        fun onPolicyCheckBoxClicked()
        fun onEmailChanged(emailInputValue: String)
        fun onPasswordChanged(passwordInputValue: String)
        fun onReopenEventCancelled()
    }
}
