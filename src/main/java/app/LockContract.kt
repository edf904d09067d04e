/*
 * Declares the lock screen contract: LockView receives texts, hints, per-field errors, the
 * keyboard and toasts to show and can be dismissed, while Callback reports both entered passwords
 * or a cancel.
 */
package app

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

interface LockContract {

    interface LockView {

        fun showTitleText(text: String)
        fun showSubtitleText(text: String)
        fun showPasswordHint(hint: String)
        fun showPasswordConfirmHint(hint: String)
        fun showError(type: LockFieldType, message: String)
        fun clearErrors()

        fun showKeyboard(lockType: LockType)
        fun showToastMessage(message: String)

        /**
         * The listener is nullable, so a dismiss may happen without anyone being notified.
         */
        fun dismiss(listener: DismissListener?)

        interface CloseListener {
            fun onClosed()
        }

        interface DismissListener {
            fun onDismissed()
        }
    }

    interface Callback {
        fun onPasswordsEntered(password: String, confirmationPassword: String)
        fun onCancel()
    }

    fun valueAt(frame: Long, observer: ReadObserver): Float
}
