/*
 * Pairs the activation form page's view with its presenter. The view builds text and spinner
 * fields from ActivationInfo data, each keyed by an id, and getValueFromViewWithTag reads a
 * field's value back by that same id.
 */
package o

import android.os.Bundle
import com.prirero.android.models.ActivationInfo
import common.ActivationPageContract

interface EmailFormContract {

    interface View : ActivationPageContract.View {
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        fun getValueFromViewWithTag(id: String): String
        fun showActivationSuccess(bundle: Bundle)
    }

    interface Presenter {
        fun start()
        fun submit()
        fun onInputChanged()
    }
}
