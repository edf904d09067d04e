package shared

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.legalrequirements.data.LegalRequirement
import o.currentTokenLocation
import o.getValueAsDouble

interface ActivationContract {

    interface View : currentTokenLocation.IconCompatParcelizer {
        fun activateWithActivationPlus(activationCode: String, activationPlus: NodeInfo.ActivationPlus)
        fun showReopenEventDialog(activationCode: String, title: String, message: String)
        fun displayEmailInputHint(emailInputHint: String)
        fun displayPasswordInputHint(passwordInputHint: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun getEmailInputValue(): String
        fun getPasswordInputValue(): String
    }

    interface Presenter : currentTokenLocation.write {
        /**
         * Takes no arguments. The entered values are available through getEmailInputValue and
         * getPasswordInputValue.
         */
        fun submitCredentials()
        fun submitPhoneNumber(phoneNumber: String)
        fun submitActivationCode(activationCode: String)
        fun cancel()
    }

    /**
     * Declared on ActivationContract itself rather than on View or Presenter, so every implementer
     * of the contract must provide it.
     */
    suspend fun consumeScroll(toConsume: getValueAsDouble, scrolledOffset: Float): Float
}
