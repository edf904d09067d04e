/*
 * Pairs a presenter and a view for a password form with old, new and confirmation fields. onSubmit
 * receives all three values at once, and the view reports errors per field by LockFieldType and
 * picks a keyboard by LockType.
 */
package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

interface LockContract {
    interface Presenter {
        fun onViewReady()
        fun onSubmit(oldPassword: String, newPassword: String, confirmNewPassword: String)
    }

    interface View {
        fun clearErrors()
        fun hide()
        fun showConfirmNewPasswordHint(hint: String)
        fun showError(fieldType: LockFieldType, message: String)
        fun showKeyboard(lockType: LockType)
        fun showNewPasswordHint(hint: String)
        fun showOldPasswordHint(hint: String)
        fun showSubtitle(subtitle: String)
        fun showTitle(title: String)
        fun showToastMessage(message: String)
    }
}
