/*
 * Declares a lock setup submit step that returns a DragResult of SizeChecks, a Writer for
 * field-typed errors, toasts and hiding, and a Reader that receives a result callback.
 */
package o

import androidx.preference.PreferenceGroup
import com.prirero.android.lock.data.LockFieldType

interface LockSetupContract {

    fun submit(
        actionGroup: Boolean,
        action: PreferenceGroup.IconCompatParcelizer,
        suffix: RequestContext,
    ): DragResult<SizeChecks>

    interface Writer {

        fun showError(
            type: LockFieldType,
            message: String
        )

        fun clearErrors()

        fun showToastMessage(message: String)

        fun hideView()
    }

    interface Reader {
        fun onResult(title: String, inst: String)
    }
}
