/*
 * Declares the calls between the event unlock screen and its presenter: the view shows
 * fingerprint, error or event-list states, and the presenter takes resume and password input.
 */
package app

/** The event's unlock screen (lock.event.show.ShowLockFragment) and its presenter. */
interface EventLockContract {

    interface View {
        fun showFingerprintDialogOnResume(useFingerprint: Boolean)
        fun disableFingerprintAuth()
        fun hideView()
        fun showEventList()
        fun showError(message: String)
    }

    interface Presenter {
        fun onResume()
        fun onPasswordEntered(password: String)
        fun loadAttemptsLeft()
    }
}
