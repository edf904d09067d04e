/*
 * Defines the reset-password page's two roles: the presenter reacts to view events such as
 * creation, edits and submit, and drives the view through its hint, match-state, navigation and
 * error-dialog calls.
 */
package common

interface ResetPasswordContract {

    interface View : ActivationPageContract.PasswordView {
        fun displayPasswordInputHint(passwordInputHint: String)
        fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String)
        fun getPasswordInputValue(): String
        fun getPasswordConfirmationInputValue(): String
        fun displayPasswordConfirmMatch(message: String)
        fun displayPasswordConfirmNotMatch(message: String)
        fun showAccountLoginFragment()
        fun showErrorDialog(title: String, message: String, positiveButtonLabel: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onSubmit()
        fun onPasswordChanged(password: String)
        /**
         * This takes no argument, so the presenter must read both fields back through the view's
         * getters.
         */
        fun onPasswordConfirmChanged()
    }
}
