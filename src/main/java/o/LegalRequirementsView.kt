/*
 * Declares the contracts around legal requirements. resolveToken turns a
 * PreferenceGroup.IconCompatParcelizer and ResolveTokenParams into a ClearedToken. Actions extends
 * TokenLocation.Writer with a read call and a write call taking the email input. Screen extends
 * TokenLocation.Reader to show texts, errors, LegalRequirement lists and Bundles, and to return
 * the email input.
 */
package o

import android.os.Bundle
import androidx.preference.PreferenceGroup
import com.prirero.android.legalrequirements.data.LegalRequirement

interface LegalRequirementsView {
    fun resolveToken(tokenValueHolder: PreferenceGroup.IconCompatParcelizer, actions: ResolveTokenParams): ClearedToken

    interface Actions : TokenLocation.Writer{
        fun onRead()
        fun onWrite(emailInputValue: String)
    }

    interface Screen : TokenLocation.Reader {
        fun displayEmailInputDescription(emailInputDescription: String)
        fun displayEmailInputHint(emailInputHint: String)
        fun showErrorOnTextInputField(errorMessage: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun showActivationForm(bundle: Bundle)
        fun getEmailInputValue(): String
        fun showActivationSuccess(bundle: Bundle)
    }

}
