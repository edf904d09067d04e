package o

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo

interface ScaleMetrics {

    fun primaryMetric(): Float

    /**
     * The leading and trailing sides depend on the layout direction and swap under Rtl.
     */
    fun leadingMetric(layoutDirection: LayoutDirection): Float

    fun secondaryMetric(): Float

    fun trailingMetric(layoutDirection: LayoutDirection): Float

    interface View : BaseContract.View {

        /**
         * The id becomes the view's tag, which getValueFromViewWithTag and
         * showErrorOnTextInputFieldWithTag later look up.
         */
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String)

        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        /**
         * This must not return null, because callers call isBlank on it.
         */
        fun getValueFromViewWithTag(id: String): String

        fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String)

        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        fun installEvent(activationCode: String)
    }

    interface Presenter : BaseContract.Tracker {
        fun onFormValidityChanged()
    }
}
