package common

import com.prirero.android.lock.data.LockFieldType

/** The event lock code editor (a settings preference) and what saves the code. */
interface EditLockCodeContract {

    interface CodeSaver {
        fun saveCode(oldPassword: String?, password: String?, confirmPassword: String?)
    }

    interface LockCallbacks {
        fun dismissDialog()
        fun enableDigitKeyboard()
        fun showError(lockFieldType: LockFieldType, errorMessage: String)
        fun clearErrors()
        fun showToast(message: String)
        fun enableAppLockAlert()
    }
}
