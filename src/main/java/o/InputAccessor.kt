package o

import com.prirero.android.lock.data.LockFieldType

/** The event's set-lock screen (lock.event.set.SetLockFragment) and what it reports to its presenter. */
interface InputAccessor {

    interface LockView {
        fun hideView()
        fun showError(type: LockFieldType, message: String)
        fun clearErrors()
        fun showToastMessage(message: String)
    }

    interface LockActionListener {
        fun onSubmit(password: String, confirmPassword: String)
    }
}
