package common

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockProperties
import com.prirero.android.lock.data.LockType

/**
 * Concrete implementation of LockSettingsContract.Presenter
 */
class LockSettingsPresenter(
    private val lockMatcher: LockManager,
    view: LockSettingsContract.View
) : LockSettingsContract.Presenter {
    private val eventManager: EventManager = EventManager.getInstance()
    private val messages: Messages = Injection.provideMessages()
    private val view: LockSettingsContract.View

    init {
        this.view = view
        // Closing the view does not stop init, so the lock type is still checked below.
        if (eventManager.isDisabled()) {
            view.close()
        }
        val event: PrireRoEvent = Injection.provideEventSession().activeEvent
        val eventLockProperties = event.getEventLockProperties()
        // Null lock properties or a non-PIN type leave the view in its default mode.
        if (eventLockProperties != null && LockType.fromValue(eventLockProperties.getLockType()) == LockType.PIN) {
            view.handlePinLock()
        }
    }

    override fun savePassword(oldPassword: String?, password: String?, confirmPassword: String?) {
        val event: PrireRoEvent = Injection.provideEventSession().activeEvent
        val eventLockProperties: LockProperties? = event.getEventLockProperties()
        val currentPassword = LockManager.currentLock().lockPassword
        // Throws if the active event has no lock properties.
        val minPasswordLength: Int = eventLockProperties!!.getMinLength()
        view.clearAllErrors()
        // Starts empty. Each failed check overwrites it, so an empty value at the end means every
        // check passed. Checks never stop early, so several fields can show errors at once.
        var error: String? = ""
        if (currentPassword != oldPassword) {
            error = messages.getMessage("event_lock.error.old_password_wrong")
            view.showError(LockFieldType.OLD_PASSWORD, error)
        }
        // Throws when password is null.
        if (password!!.isEmpty()) {
            error = messages.getMessage("event_lock.error.password_empty")
            view.showError(LockFieldType.PASSWORD, error)
        }
        if (password != confirmPassword) {
            error = messages.getMessage("event_lock.error.password_different")
            view.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }
        if (password!!.length < minPasswordLength) {
            error = messages.getMessage("event_lock.error.password_length", minPasswordLength)
            view.showError(LockFieldType.PASSWORD, error)
        }
        if (password == oldPassword) {
            error = messages.getMessage("event_lock.error.same_old_password")
            view.showError(LockFieldType.PASSWORD, error)
        }
        // The lock is saved only when no check above set an error.
        if (error!!.isEmpty()) {
            val lockIsSet = LockManager.setLock(PasswordLock(password))
            if (lockIsSet) {
                view.onLockSaved()
                view.showMessage(messages.getMessage("event_lock.message.code_saved"))
            } else {
                // Shown when LockManager.setLock returns false. This literal is not looked up in
                // messages.
                view.showMessage("ERROR!")
            }
        }
    }
}
