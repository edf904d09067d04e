/*
 * Declares both sides of the unlock screen. The view lists what the screen can show or turn off:
 * errors, toasts, texts, the fingerprint dialog and the password field. The presenter lists the
 * actions the screen can ask for: loading the lock properties, checking a password, and
 * fingerprint and recovery steps.
 */
package o

import com.prirero.android.PrireRoActivity

/** The unlock screen and its presenter. */
interface AppLockContract {

    interface View {
        /**
         * The activity handed over is nullable, so implementations must cope with a null activity.
         */
        fun interface DismissCallback {
            fun onDismissed(activity: PrireRoActivity?)
        }

        /**
         * Because this is a fun interface, Kotlin callers can pass a lambda with no arguments.
         */
        fun interface Done {
            fun onDone()
        }

        fun dismiss(callback: DismissCallback)
        fun showError(errorMessage: String)
        fun clearError()
        fun showFingerprintDialogOnResume(showDialogOnResume: Boolean)
        fun disableFingerprintAuth()
        fun disableRecoverPassword()
        fun showToastMessage(message: String)
        fun showAlertText(text: String)
        fun showForgotPasswordText(text: String)
        fun showFingerprintText(text: String)
        fun showPasswordHint(text: String)
        fun showEditCodeText(text: String)
        fun hidePasswordField()
        fun disableTouchListener()
        fun setToolbarMenuResetMode()
    }

    interface Presenter {
        fun resetPassword(sendAsGuest: Boolean)
        fun loadLockProperties()
        fun setupFingerprint()
        fun refreshAttempts()
        fun checkPassword(password: String)
        fun prepareRecovery()
    }
}
