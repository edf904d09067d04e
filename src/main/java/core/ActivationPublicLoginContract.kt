/*
 * Splits public-login activation into a view that adds policy, text and spinner fields and shows
 * the outcome, and a presenter fed by start, submit and changes.
 */
package core

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import common.ActivationPageContract

interface ActivationPublicLoginContract {

    interface View : ActivationPageContract.View {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        /**
         * The presenter reads a field's value back by the id it was added with.
         */
        fun getValueFromViewWithTag(id: String): String
        fun showActivationError()
        fun showActivationSuccess(bundle: Bundle)
    }

    interface Presenter {
        fun start()
        fun onSubmit()
        fun onPolicyChecked()
        fun onFieldChanged()
    }
}
