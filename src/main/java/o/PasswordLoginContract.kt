package o

interface PasswordLoginContract : AutoCloseable {
    fun getCount(): Int

    fun getPosition(): Int

    /**
     * Redeclared from AutoCloseable with no declared exception.
     */
    override fun close()

    fun accountLoginContract(): AccountLoginContract

    /**
     * Adds the password field and forgot-password link to the shared activation view.
     */
    interface View : ActivationContract.View {

        fun displayForgotPasswordText(forgotPasswordText: String)
        fun displayPasswordInputHint(passwordInputHint: String)
        fun getPasswordInputValue(): String
        fun hideForgotPasswordText()
        fun showErrorOnPasswordInputField(errorMessage: String)
        fun showForgotPasswordText()
        fun showRecoverPasswordFragment(email: String)
    }

    /**
     * Adds forgot-password and password-input callbacks to the shared activation presenter.
     */
    interface Presenter : ActivationContract.Presenter {

        fun onForgotPasswordClicked()
        fun onPasswordInputChanged()
    }
}
