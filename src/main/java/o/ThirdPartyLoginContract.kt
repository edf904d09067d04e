/*
 * Pairs a login page view, which adds text and spinner fields under ids, reads them back, shows
 * field errors and the legal policies, with a presenter that starts, submits and reacts to the
 * policy checkbox.
 */
package o

import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import common.ActivationPageContract

interface ThirdPartyLoginContract {

    interface View : ActivationPageContract.View {

        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String)

        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        /**
         * The id is the one given when the field was added; it also ties a field to its error.
         */
        fun getValueFromViewWithTag(id: String): String

        fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String)

        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        fun installEvent(activationCode: String)
    }

    interface Presenter {
        fun start()
        fun submit()
        fun onPolicyCheckBoxClicked()
    }
}
