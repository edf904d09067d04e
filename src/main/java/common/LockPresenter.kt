package common

import com.prirero.android.lock.data.LockFieldType
import o.EventLockManager
import o.InputAccessor
import o.Injection
import o.LockData
import o.LockSession

/**
 * Sets the active event's lock code: checks the new code against the event's rules, then stores it
 * and opens the event.
 */
class LockPresenter(private val view: InputAccessor.LockView) : InputAccessor.LockActionListener {

    override fun onSubmit(password: String, confirmPassword: String) {
        val translator = Injection.translator()
        // Throws if the active event has no lock properties.
        val minPasswordLength = Injection.repository().activeEvent.eventLockProperties!!.getMinLength()
        view.clearErrors()
        var error = ""
        if (password.isEmpty()) {
            error = translator.translate("event_lock.error.password_empty")
            view.showError(LockFieldType.PASSWORD, error)
        } else if (password.length < minPasswordLength) {
            error = translator.translate("event_lock.error.password_length", minPasswordLength)
            view.showError(LockFieldType.PASSWORD, error)
        }
        if (password != confirmPassword) {
            error = translator.translate("event_lock.error.password_different")
            view.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }
        // The code is stored only when no check above set an error.
        if (error.isEmpty()) {
            if (EventLockManager.saveUserData(LockData(password))) {
                LockSession.get().unlocked = true
                view.hideView()
            } else {
                view.showToastMessage(translator.translate("general.operation_failed"))
            }
        }
    }
}
