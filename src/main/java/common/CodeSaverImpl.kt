/*
 * Validates and stores a new lock code for the active event. On construction it sets up the view:
 * an alert when the app-wide lock is enabled, and a digit keyboard when the event lock is a PIN.
 * saveCode clears earlier errors and runs every check against the stored code and the new entries,
 * marking each failing field on the view. Only when no check failed does it save the code through
 * EventLockManager, then close the dialog and show a confirmation.
 */
package common

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockProperties
import com.prirero.android.lock.data.LockType
import o.AppLockManager
import o.EventLockManager
import o.eventLockProperties
import o.Injection
import o.LockData
import o.Translator

/**
 * Saves a new event lock code after checking the old one and the new one's rules.
 */
class CodeSaverImpl(
    private val formats: LockCodeFormats,
    view: EditLockCodeContract.LockCallbacks
) : EditLockCodeContract.CodeSaver {
    /**
     * Turns message keys into the texts used for field errors and the confirmation toast.
     */
    private val messages: Translator = Injection.translator()
    private val view: EditLockCodeContract.LockCallbacks

    init {
        this.view = view
        if (AppLockManager.getInstance().isEnabled()) {
            view.enableAppLockAlert()
        }
        val event: PrireRoEvent = Injection.repository().activeEvent
        val eventLockProperties = event.eventLockProperties()
        // The digit keyboard appears only when the event has lock properties whose type maps to
        // PIN; without properties the default keyboard stays.
        if (eventLockProperties != null && LockType.fromValue(eventLockProperties.getLockType()) == LockType.PIN) {
            view.enableDigitKeyboard()
        }
    }

    override fun saveCode(oldPassword: String?, password: String?, confirmPassword: String?) {
        val event: PrireRoEvent = Injection.repository().activeEvent
        val eventLockProperties: LockProperties? = event.eventLockProperties()
        // Null when no user data is saved, so a non-null old entry then fails the old-password
        // check.
        val currentPassword = EventLockManager.loadUserData()?.lockPassword
        // Requires lock properties on the active event; the !! throws when there are none.
        val minPasswordLength: Int = eventLockProperties!!.getMinLength()
        view.clearErrors()
        // Every check runs and each failure overwrites error, so several fields can show errors at
        // once while error keeps only the last message.
        var error: String? = ""
        if (currentPassword != oldPassword) {
            error = messages.translate("event_lock.error.old_password_wrong")
            view.showError(LockFieldType.OLD_PASSWORD, error)
        }
        if (password!!.isEmpty()) {
            error = messages.translate("event_lock.error.password_empty")
            view.showError(LockFieldType.PASSWORD, error)
        }
        if (password != confirmPassword) {
            error = messages.translate("event_lock.error.password_different")
            view.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }
        // For example, with a minimum of 4 the code "12" fails here.
        if (password!!.length < minPasswordLength) {
            error = messages.translate("event_lock.error.password_length", minPasswordLength)
            view.showError(LockFieldType.PASSWORD, error)
        }
        // A new code equal to the old entry is rejected even when it passes every other check.
        if (password == oldPassword) {
            error = messages.translate("event_lock.error.same_old_password")
            view.showError(LockFieldType.PASSWORD, error)
        }
        // Saving proceeds only when no check above assigned a message to error.
        if (error!!.isEmpty()) {
            val lockIsSet = EventLockManager.saveUserData(LockData(password))
            if (lockIsSet) {
                view.dismissDialog()
                view.showToast(messages.translate("event_lock.message.code_saved"))
            } else {
                // Shown when the code could not be stored. This literal is not looked up in
                // messages.
                view.showToast("ERROR!")
            }
        }
    }
}
