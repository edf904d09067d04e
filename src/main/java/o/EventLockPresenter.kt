/*
 * Checks a password and its confirmation each time either changes. It clears old errors, then
 * shows each failed rule on its field. Only when no rule fails and PasswordValidator accepts the
 * password does it show a saved toast and hide the form. The minimum length is read from the
 * active event on every call.
 */
package o

import com.prirero.android.lock.data.LockFieldType

class EventLockPresenter(private val formView: PasswordFormView) : PasswordWatcher {

    private val stringProvider = Injection.stringProvider()
    private val validator = PasswordValidator

    override fun onPasswordsChanged(password: String, passwordConfirmation: String) {

        val minPasswordLength = Injection.repository().activeEvent.eventLockProperties.minLength

        formView.clearErrors()

        // Holds the last message shown and stays empty only if every rule passed, which gates
        // success. For example, with minLength 6, "abc"/"abc" fails only the length rule.
        var error = ""
        if (password.isEmpty()) {
            error = stringProvider.getString("event_lock.error.password_empty")
            formView.showError(LockFieldType.PASSWORD, error)
        }

        if (password != passwordConfirmation) {
            error = stringProvider.getString("event_lock.error.password_different")
            formView.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }

        if (password.length < minPasswordLength) {
            error = stringProvider.getString("event_lock.error.password_length", minPasswordLength)
            formView.showError(LockFieldType.PASSWORD, error)
        }

        if (error.isEmpty() && validator.isValid(PasswordCandidate(password))) {
            formView.showToastMessage(stringProvider.getString("event_lock.message.code_saved"))
            formView.hideView()
        }
    }
}
