/*
 * Contract for the account-login password step: the view adds the password field, its error and
 * the forgot-password link, and the presenter handles creation, submit, link clicks and edits.
 */
package app

import common.ActivationPageContract

interface PasswordPresenter {

    /**
     * Adds the password field and forgot-password link to the shared activation view.
     */
    interface PasswordView : ActivationPageContract.View {

        fun displayForgotPasswordText(forgotPasswordText: String)
        fun displayPasswordInputHint(passwordInputHint: String)
        fun getPasswordInputValue(): String
        fun hideForgotPasswordText()
        fun showErrorOnPasswordInputField(errorMessage: String)
        fun showForgotPasswordText()
        /**
         * PasswordPresenterImpl passes the email it was built with.
         */
        fun showRecoverPasswordFragment(email: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onSubmit()
        fun onForgotPasswordClicked()
        fun onPasswordChanged()
    }
}
