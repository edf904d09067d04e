/*
 * Declares the contract for a screen: start and stop calls, loading and saving items by a Long id,
 * a ResultCallback for reporting outcomes, and a LoginView for errors, hints, toasts and
 * fingerprint or password options.
 */
package o

import com.prirero.android.PrireRoActivity

interface ScreenContract {
    interface ResultCallback {

        fun itemSaved()

        fun onFailure()

        fun onCancel()

        fun onError(message: String)

        fun onComplete()

        /**
         * The nullable Boolean lets callers report null as a third outcome besides true and false.
         */
        fun onResult(result: Boolean?)

    }

    interface LoginView {
        fun hidePasswordField()
        fun showError(message: String)
        fun clearError()
        fun showToastMessage(message: String)
        /**
         * Dismissal takes an ActivityBinder, which receives the PrireRoActivity through bind.
         */
        fun dismiss(activityBinder: ActivityBinder)
        fun setToolbarMenuResetMode()
        fun showEditCodeText(text: String)
        fun showAlertText(text: String)
        fun showPasswordHint(text: String)
        fun showForgotPasswordText(text: String)
        fun showFingerprintText(text: String)
        fun showFingerprintDialogOnResume(show: Boolean)
        fun disableTouchListener()

        /**
         * This nested callback has a single complete method and carries no result value.
         */
        interface Completable {
            fun complete()
        }

        /**
         * Receives a reference to the activity.
         */
        interface ActivityBinder {
            fun bind(prireRoActivity: PrireRoActivity)
        }

        /**
         * The two disable calls switch off fingerprint authentication and password recovery
         * separately, so either can be turned off alone.
         */
        fun disableFingerprintAuth()

        fun disableRecoverPassword()

    }
    fun start()

    fun stop()

    fun loadItem(id: Long)

    fun saveItem(id: Long)

}
