/*
 * Activation page view for the email step that LoginPresenterImpl drives: it reads the email,
 * shows its error, lists consent policies and shows the existing-or-new account result.
 */
package app

import com.prirero.android.legalrequirements.data.LegalRequirement
import common.ActivationPageContract

interface LoginView : ActivationPageContract.View {
    fun getEmailInputValue(): String
    fun displayEmailInputHint(emailInputHint: String)
    fun showErrorOnEmailInputField(errorMessage: String)
    fun showExistingAccount(email: String)
    fun showNewAccount(email: String)
    fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
}
